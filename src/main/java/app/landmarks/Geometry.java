package app.landmarks;

public class Geometry {
	
	/**
	 * Angle of the vector from p to p0, measured from the +y axis, in [0,360). Example: u0 (0,1) →
	 * 0; u0 (1,0) → 270.
	 */
	public static double angleBetween(DoublePoint p0, DoublePoint p) {
		DoublePoint p1 = new DoublePoint(0.0, 1000.0);	// vertical
		
		// vector from p to p0
		DoublePoint u0 = new DoublePoint(p0.x - p.x, p0.y - p.y);
		
		// dot product u0 and p1
		double dot = ( p1.x*u0.x + p1. y*u0.y);
		
		// cross product u0 and p1
		double det = ( p1.x*u0.y - p1.y*u0.x);
		
		// gives a result in degrees between 0 and 360
		return ((Math.atan2(det, dot) * (180 / Math.PI)) + 360) % 360; 
	}
	
	/**
	 * Angle is in degrees. 0 moves toward -y and 90 toward +x. result is filled and returned.
	 */
	public static DoublePoint moveAlong(DoublePoint origin, double length, double angle, DoublePoint result) {
		double x = origin.x;
		double y = origin.y;
		
		result.x = x + length * Math.sin(angle * (Math.PI / 180));
		result.y = y - length * Math.cos(angle * (Math.PI / 180));
		
		return result;
	}
	
	public static double euclideanDistance(double sx, double sy, double ex, double ey) {
		double x = ex - sx;
		double y = ey - sy;
		double ret;
		
		try {
			ret = Math.hypot(x, y);
		}
		catch (Throwable t) {
			AppLog.logSilentConcern(Geometry.class, "euclidianDistance", AppLog.describe(t));
			ret = 0;
		}
		
		return ret;
	}
}
