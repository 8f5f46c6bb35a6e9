package app.landmarks;

public class AreaStyle extends BaseStyle {

	public AreaStyle()
		{
		}

	public void setFilled(boolean bFill)
		{
		filled = bFill;
		}

	public void setOutlined(boolean bLine)
		{
		outlined = bLine;
		}

	// outline-only areas are marked with the 'S' area style
	@Override
	public void applyTo(PrefStore target)
		{
		super.applyTo (target);
		// Both flags default to true, so the marker is written only after setFilled(false) while
		// the outline is still on.
		if (!filled && outlined)
			target.putString ("style:area", Character.toString ('S'));
		// ignore all the rest...
		}

	private boolean filled = true;
	private boolean outlined = true;
	}

/* eof */
