/*
 * A NumberedItem carrying a digit count, which is zero when none is given.
 */
package app.landmarks;

public class GridDigits extends NumberedItem 
{
	public GridDigits()
	{
		super();
	}

	public GridDigits(int digits)
	{
		super(digits);
	}
}
