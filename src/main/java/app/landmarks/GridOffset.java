/*
 * A NumberedItem carrying a digit count, which is zero when none is given.
 */
package app.landmarks;

public class GridOffset extends NumberedItem 
{
	public GridOffset()
	{
		super();
	}

	public GridOffset(int digits)
	{
		super(digits);
	}
}
