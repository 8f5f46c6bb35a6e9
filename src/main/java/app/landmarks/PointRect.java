/*
 * DoubleRect whose x is longitude and y is latitude, adding geo-point setters and a center
 * conversion.
 */
package app.landmarks;

public class PointRect extends DoubleRect {
	
	public PointRect() {
		super();
	}
	
	public PointRect(double left, double top, double right, double bottom) {
		super();
		set(left, top, right, bottom);
	}
	
	public PointRect(GeoPoint position) {
		super();
		setPosition(position);
	}
	
	/**
	 * A null source leaves the rectangle invalid, with all fields NaN.
	 */
	public PointRect(PointRect rect) {
		super();
		if (rect != null) {
			setFrom(rect);
		}
	}
	
	public void setPosition(GeoPoint position) {
		setPoint(position.getLongitude(), position.getLatitude());
	}
	
	public void includePoint(Coordinate point) {
		expandTo(point.getLongitude(), point.getLatitude());
	}
	
	public boolean containsPoint(Coordinate point) {
		return contains(point.getLongitude(), point.getLatitude());
	}
	
	/**
	 * An invalid rectangle yields a default GeoPoint instead of one built from NaN centers.
	 */
	public GeoPoint toPoint() {
		return isValid() ? 
				new GeoPoint(getCenterX(), getCenterY()) : 
				new GeoPoint();
	}
}
