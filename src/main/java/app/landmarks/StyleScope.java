/*
 * Each scope lazily creates a registry linked to its parent's registry, so definitions stay local
 * and lookups fall back outward.
 */
package app.landmarks;

/**
 * Scope for style definitions and lookups while importing geodata files.
 */
public abstract class StyleScope {

	public StyleScope(StyleContainer container)
		{
		parent = container;
		}

	public void setStyleId(String szStyle)
		{
		styleId = szStyle;
		}

	public abstract PrefStore getMetadata();

	public StyleRegistry getStyles()
		{
		if (styles == null)
			{
			if (parent != null)
				styles = new StyleRegistry (parent.getStyles());
			else
				styles = new StyleRegistry (null);
			}
		return styles;
		}

	public void addSelector(StyleSelector selector)
		{
		getStyles().addStyle (selector);
		}

	/**
	 * With a registry, its lookup already walks the parents, so a miss returns null; without one,
	 * the parent is asked directly and no registry is created.
	 */
	public StyleSet findStyle(String szRef)
		{
		StyleSet set;
		if (styles != null)
			{
			set = styles.findStyle (szRef);
			if (set != null)
				return set;
			}
		else
			{
			if (parent != null)
				return parent.findStyle (szRef);
			}
		return null;
		}

	protected String        styleId = null;
	protected StyleRegistry styles = null;
	protected final StyleContainer parent;
	}

/* eof */
