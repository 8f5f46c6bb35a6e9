/*
 * Pressure-unit base taking values in hPa, where format always appends the unit by delegating to
 * formatValue, plus two static helpers that convert between pressure and altitude.
 */
package app.landmarks;

public abstract class AbstractPressureUnit
implements PressureUnit{

	abstract public String getSymbol();

	@Override
	public String toString()
	{
		return getName();
	}

	public String getSpacedSymbol()
	{
		return "\u202f" + getSymbol();
	}

	@Override
	public String format(float hPa)
	{
		return formatValue(hPa, true);
	}

	abstract public String formatValue(float v, boolean withunit);

	/**
	 * Inverse of pressureAtAltitude, whose exponent is the reciprocal of the one here; when hPa
	 * equals surfaceHPa the power is 1 and the altitude is 0.
	 */
	public static float altitudeFromPressure(float hPa, float surfaceHPa)
	{
		return (float) (-44330.765625*(Math.pow(hPa / surfaceHPa, -0.19026322662830353)-1));
	}

	public static float pressureAtAltitude(float surfaceHPa, float alt)
	{
		return (float) (surfaceHPa * Math.pow(alt / -44330.766f + 1.0, -5.255876541137695));
	}
}
