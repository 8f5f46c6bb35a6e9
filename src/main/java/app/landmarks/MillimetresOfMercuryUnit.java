/*
 * Converts hPa to millimetres of mercury by dividing by 1.3332238 and rounding to two decimals, so
 * 1013.25 hPa gives 760.0.
 */
package app.landmarks;

public abstract class MillimetresOfMercuryUnit
extends AbstractPressureUnit{

	@Override
	public String getName()
	{
		return "mmHg";
	}

	@Override
	public String formatValue(float hPa, boolean unit)
	{
		float v = Math.round(hPa*100 / 1.3332238f)/100f;

		return unit? Float.toString(v) + getSpacedSymbol()
				: Float.toString(v);
	}
}
