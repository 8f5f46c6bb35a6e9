/*
 * A NamedItem carrying a fixed text value.
 */
package app.landmarks;

public class TextItem extends NamedItem 
{
	private final String text;

	public TextItem(String text)
	{
		this.text = text;
	}
	
	public String getText()
	{
		return text;
	}
}
