/*
 * Base for list items with an optional name; apply returns this for chaining, and hasName is false
 * for a null or empty name.
 */
package app.landmarks;

public abstract class NamedItem 
{
	private String name;
	public NamedItem()
	{
	}

	public NamedItem apply(String name)
	{
		this.name = name;
		return this;
	}
	
	public String getName()
	{
		return name;
	}
	
	public boolean hasName()
	{
		return name != null && name.length() > 0;
	}
}
