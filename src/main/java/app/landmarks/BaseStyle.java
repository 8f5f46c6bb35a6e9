/*
 * Holds an optional color that subclasses copy into a PrefStore under "color" before adding their
 * own keys.
 */
package app.landmarks;

public abstract class BaseStyle {

	protected BaseStyle()
		{
		}

	public void setColor(String szColor)
		{
		color = szColor;
		}

	// existing colors are not overwritten
	public void applyTo(PrefStore target)
		{
		if ((color != null) && !target.hasKey ("color"))
			target.putString ("color", color);
		}

	protected String color = null;
	}

/* eof */
