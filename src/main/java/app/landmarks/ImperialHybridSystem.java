/*
 * Imperial measure named ImperialHybrid that passes floats through unconverted and shows
 * one-decimal values rounded to whole numbers with the spaced unit.
 */
package app.landmarks;

public abstract class ImperialHybridSystem
extends ImperialBase{

	@Override
	public float convertFloat(float v)
	{
		return v;
	}

	@Override
	protected String formatOneDecimal(double q)
	{
		return Long.toString(Math.round(q)) + getSpacedUnit();
	}

	@Override
	public String getName()
	{
		return "ImperialHybrid";
	}
}
