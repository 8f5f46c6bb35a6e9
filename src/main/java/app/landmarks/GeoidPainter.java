package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * The EGM96 geoid's height above the WGS84 ellipsoid, -100 m blue through white to +100 m red.
 */
public class GeoidPainter extends ElevationPainter {
	public GeoidPainter(final ElevationMapItem mapItem) {
		super(mapItem);
	}

	@Override
	public void drawTile(final MapTile tile, final Canvas canvas) {
		new BaseElevationPainter(null, mapItem, 64, 64, 1, 1, tile.getTask().getQuad(),
			new ColorPalette(ColorPalettes.BLUE_WHITE_RED_COLORS, -100, 100), Bitmap.Config.ARGB_8888) {
			@Override
			protected float sampleAt(final double lon, final double lat) {
				return -GeoidModel.geoidOffset(lon, lat);
			}
		}.draw(tile, canvas, paint, 16);
	}
}
