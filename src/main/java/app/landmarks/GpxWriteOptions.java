package app.landmarks;

/**
 * Used to capture user preferences for GPX exports.
 */
public class GpxWriteOptions extends EmptyHolder {
	
	/**
	 * All false by default: geoid-adjusted elevation, stored geoid height, no pictures.
	 */
	public boolean useGpsAltitude = false;
	public boolean writeGeoidHeight = false;
	public boolean writePictures = false;

}
