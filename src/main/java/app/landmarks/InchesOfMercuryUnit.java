/*
 * Converts hPa to inches of mercury by dividing by 33.86389 and rounding to two decimals, so
 * 1013.25 hPa gives 29.92.
 */
package app.landmarks;

public abstract class InchesOfMercuryUnit
extends AbstractPressureUnit{

	@Override
	public String getName()
	{
		return "inHg";
	}

	@Override
	public String formatValue(float hPa, boolean unit)
	{
		float v = Math.round(hPa * 100 / 33.86389f)/100f;

		return unit? Float.toString(v) + getSpacedSymbol()
				: Float.toString(v);
	}
}
