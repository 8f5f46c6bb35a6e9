/*
 * After the base color, copies the icon name into the store's "icon" key, again only when none is
 * stored yet.
 */
package app.landmarks;

public class IconStyle extends BaseStyle {

	public IconStyle()
		{
		}

	public void setIcon(String szIcon)
		{
		icon = szIcon;
		}

	@Override
	public void applyTo(PrefStore target)
		{
		super.applyTo (target);
		if ((icon != null) && !target.hasKey ("icon"))
			target.putString ("icon", icon);
		}

	private String      icon;
	}

/* eof */
