/*
 * Slope unit contract: a plain format plus forms marked with the direction of rising or falling
 * slopes.
 */
package app.landmarks;

public interface AngleUnit2
extends UnitInfo{

	String format(double slope);
	String formatIncreasing(double slope);
	String formatDecreasing(double slope);
}
