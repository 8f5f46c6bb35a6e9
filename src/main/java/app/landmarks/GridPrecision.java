/*
 * A NumberedItem carrying a digit count, which is zero when none is given.
 */
package app.landmarks;

public class GridPrecision extends NumberedItem 
{
	public GridPrecision()
	{
		super();
	}

	public GridPrecision(int digits)
	{
		super(digits);
	}
}
