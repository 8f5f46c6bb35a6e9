/*
 * Pressure unit contract: formats a value given in hPa for display.
 */
package app.landmarks;

public interface PressureUnit
extends UnitInfo
{
	String format(float hpa);
}
