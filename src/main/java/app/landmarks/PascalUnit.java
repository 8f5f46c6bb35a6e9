/*
 * Formats the hPa value without conversion, rounded to two decimals, so 1013.257 becomes 1013.26.
 */
package app.landmarks;

public abstract class PascalUnit
extends AbstractPressureUnit{

	@Override
	public String getName()
	{
		return "Pascal";
	}

	@Override
	public String formatValue(float hPa, boolean unit)
	{
		float v = Math.round(hPa * 100)/100f;

		return unit? Float.toString(v) + getSpacedSymbol()
				: Float.toString(v);
	}
}
