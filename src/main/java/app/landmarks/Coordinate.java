/*
 * Declares a position readable as degree×1E7 integers with a wrap count or as degrees, with
 * validity, copying, position equality and two distance measures.
 */
package app.landmarks;

public interface Coordinate {

	int getLonE7();
	int getLatE7(); 
	int getWrap();

	double getLongitude(); 
	double getLongitudeNoWrap();
	double getLatitude();

	boolean isValid();
	
	void setLatLon(double lonDegE, double latDegN);
	void copyFrom(Coordinate point);
	Coordinate copy();

	//---

	boolean equalsPosition(Coordinate point);
	
	double geodesicDistanceTo(Coordinate point);
	double distanceTo(Coordinate point);

}
