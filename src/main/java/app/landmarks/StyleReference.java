/*
 * Selector that wraps a resolved style set or names another style by id; isStyled is true
 * regardless.
 */
package app.landmarks;

public class StyleReference extends StyleSelector {

	@Override
	public boolean isStyled()
		{
		return true;
		}

	public void setRef(String szRef)
		{
		ref = szRef;
		}

	public String getRef()
		{
		return ref;
		}

	public void setStyle(StyleSet set)
		{
		style = set;
		}

	public StyleSet getStyle()
		{
		return style;
		}

	private StyleSet     style = null;
	private String      ref = null;
	}

/* eof */
