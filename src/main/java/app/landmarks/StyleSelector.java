/*
 * Base for style entries keyed by an optional id; a null id marks an anonymous, inline selector.
 */
package app.landmarks;

public abstract class StyleSelector {

	public boolean isAnonymous()
		{
		return id == null;
		}

	public String getId()
		{
		return id;
		}

	public void setId(String szStyle)
		{
		id = szStyle;
		}

	public abstract boolean isStyled();
	
	protected String id = null;
	}

/* eof */
