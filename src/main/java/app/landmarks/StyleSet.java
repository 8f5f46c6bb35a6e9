/*
 * Groups at most one icon, line and area style, addressed by type 0, 1 and 2. Getters create
 * sub-styles on demand, while applyTo uses only those already created, so reading one through a
 * getter changes isStyled.
 */
package app.landmarks;

// simple consolidated KML import style representation
public class StyleSet extends StyleSelector {

	public BaseStyle getStyle(int nStyleIndex)
		{
		BaseStyle style;
		// Any index other than 0, 1 or 2 throws UsageException; the chosen style is created if
		// absent.
		if (nStyleIndex == 0)
			style = getIconStyle();
		else if (nStyleIndex == 1)
			style = getLineStyle();
		else if (nStyleIndex == 2)
			style = getAreaStyle();
		else
			throw new UsageException ("Undefined KML style type #" + nStyleIndex);
		return style;
		}

	public IconStyle getIconStyle()
		{
		if (iconStyle == null)
			iconStyle = new IconStyle();
		return iconStyle;
		}

	public LineStyle getLineStyle()
		{
		if (lineStyle == null)
			lineStyle = new LineStyle();
		return lineStyle;
		}

	public AreaStyle getAreaStyle()
		{
		if (areaStyle == null)
			areaStyle = new AreaStyle();
		return areaStyle;
		}

	@Override
	public boolean isStyled()
		{
		return (iconStyle != null) || (lineStyle != null) || (areaStyle != null);
		}

	public void applyTo(PrefStore target, int type)
		{
		// An unknown type writes nothing; a null target is only logged.
		if (target != null)
			{
			if (type == 0)
				{
				if (iconStyle != null)
					iconStyle.applyTo (target);
				}
			else if (type == 1)
				{
				if (lineStyle != null)
					lineStyle.applyTo (target);
				}
			else if (type == 2)
				{
				if (areaStyle != null)
					areaStyle.applyTo (target);
				}
			}
		else
			{
			AppLog.logSilentConcern (this, "apply", "cannot apply style to null metadata!");
			}
		}

	private IconStyle   iconStyle = null;
	private LineStyle   lineStyle = null;
	private AreaStyle   areaStyle = null;
	}

/* eof */
