/*
 * Pairs a placemark with the holder whose style must still be applied before the placemark is
 * written.
 */
package app.landmarks;

public class PendingPlacemark {

	public PendingPlacemark(PlacemarkHolder placemarkHolder, Feature feature)
		{
		holder = placemarkHolder;
		placemark = feature;
		}

	public final Feature      placemark;
	public final PlacemarkHolder holder;

	}

/* eof */
