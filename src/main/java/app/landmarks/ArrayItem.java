/*
 * A NamedItem holding an array of string parts.
 */
package app.landmarks;

public class ArrayItem extends NamedItem 
{
	private final String[] parts;

	public ArrayItem(String... parts)
	{
		this.parts = parts;
	}

	/**
	 * Each char becomes its own one-character string, so 'A','B' yields {"A","B"}.
	 */
	public ArrayItem(char... parts)
	{
		this.parts = new String[parts.length];
		for (int i = 0; i < this.parts.length; i++)
		{
			this.parts[i] = Character.toString(parts[i]);
		}
	}

	public String[] getParts()
	{
		// Returns the stored array itself, not a copy.
		return parts;
	}
}
