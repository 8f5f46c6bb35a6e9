/*
 * Colours each tile as a coarse grid of magnetic declination. The value is computed for every
 * sample from its longitude and latitude and mapped through a blue-white-red palette spanning ±30
 * degrees.
 */
package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * The magnetic declination of today, -30 degrees (west) blue through white to +30 degrees (east)
 * red.
 */
public class DeclinationLayer extends ElevationPainter {
	public DeclinationLayer(final ElevationMapItem mapItem) {
		super(mapItem);
	}

	@Override
	public void drawTile(final MapTile tile, final Canvas canvas) {
		// No height source is given, so every value comes from sampleAt; declinations beyond ±30
		// take the end colours.
		new BaseElevationPainter(null, mapItem, 64, 64, 1, 1, tile.getTask().getQuad(),
			new ColorPalette(ColorPalettes.BLUE_WHITE_RED_COLORS, -30, 30), Bitmap.Config.ARGB_8888) {
			@Override
			protected float sampleAt(final double lon, final double lat) {
				return MagneticNorthBearing.getDeclination(new GeoPoint(lon, lat));
			}
		}.draw(tile, canvas, paint, 16);
	}
}
