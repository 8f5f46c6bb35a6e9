/*
 * Stores the line width under "style:line:w" after the base color; the default width 0.0 writes
 * nothing.
 */
package app.landmarks;

public class LineStyle extends BaseStyle {

	public LineStyle()
		{
		}

	public void setWidth(double w)
		{
		width = w;
		}

	@Override
	public void applyTo(PrefStore target)
		{
		super.applyTo (target);
		if (width > 0)
			target.putDouble ("style:line:w", width);
		}

	private double width = 0.0;
	}

/* eof */
