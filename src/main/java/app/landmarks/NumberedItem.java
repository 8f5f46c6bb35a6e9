/*
 * A NamedItem holding a fixed digit count, which is zero when none is given.
 */
package app.landmarks;

public abstract class NumberedItem extends NamedItem 
{
	private final int digits;

	public NumberedItem()
	{
		this(0);
	}

	public NumberedItem(int digits)
	{
		this.digits = digits;
	}
	
	public int getDigits()
	{
		return digits;
	}
}
