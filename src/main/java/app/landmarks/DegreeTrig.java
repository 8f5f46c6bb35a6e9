/*
 * Trigonometry helpers that take angles in degrees, and inverse helpers that return degrees,
 * converting through radians around java.lang.Math. SunTimes uses them for its solar geometry.
 */
package app.landmarks;

public class DegreeTrig {

	public static double cosDeg(double degD) {
		return Math.cos(Math.toRadians(degD));
	}

	public static double sinDeg(double degD) {
		return Math.sin(Math.toRadians(degD));
	}

	public static double tanDeg(double degD) {
		return Math.tan(Math.toRadians(degD));
	}

	public static double acosDeg(double radians) {
		return Math.toDegrees(Math.acos(radians));
	}

	public static double atanDeg(double radians) {
		return Math.toDegrees(Math.atan(radians));
	}

}
