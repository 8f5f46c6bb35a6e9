/*
 * Returns axis definitions for five known coordinate system codes. The flag is true for the two
 * easting-first codes and false for the three northing-first ones, and any other code gets the
 * EPSG:4400 definition.
 */
package app.landmarks;

/**
 * Axis definitions by EPSG coordinate system code, EPSG:4400 for unknown codes.
 */
public class ProjectionAxisFactory {

	public static AxisParameter forCode(int epsgCode) { 
		if (epsgCode == 4400) return AxisParameter.create("EPSG:4400", "easting, northing (E,N)", true, 'E', 'N'); 
		if (epsgCode == 4499) return AxisParameter.create("EPSG:4499", "easting, northing (X,Y)", true, 'X', 'Y'); 

		if (epsgCode == 4500) return AxisParameter.create("EPSG:4500", "northing, easting (N,E)", false, 'E', 'N');
		if (epsgCode == 4530) return AxisParameter.create("EPSG:4530", "northing, easting (X,Y)", false, 'Y', 'X'); 
		if (epsgCode == 4531) return AxisParameter.create("EPSG:4531", "northing, easting (x,y)", false, 'y', 'x'); 

		return AxisParameter.create("EPSG:4400", "easting, northing (E,N)", true, 'E', 'N');
	}

}
