package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * How far a position moves between WGS84 and NAD27 (EPSG:4267), 0 m white to 200 m red; clear
 * where the datum transformation is not available.
 */
public class DatumShiftLayer extends ElevationPainter {
	public DatumShiftLayer(final ElevationMapItem mapItem) {
		super(mapItem);
	}

	/**
	 * The length in metres of a shift given in degrees, at a latitude.
	 */
	static double shiftMetres(final double dLon, final double dLat, final double lat) {
		return Math.hypot(dLon * 111320 * Math.cos(Math.toRadians(lat)), dLat * 110540);
	}

	@Override
	public void drawTile(final MapTile tile, final Canvas canvas) {
		final CoordinateOperation nad27;
		try {
			nad27 = CrsRegistry.getCrs("EPSG:4267");
		}
		catch (Throwable ex) {
			AppLog.logSilentException(this, ex, "drawTile");
			return;
		}
		new BaseElevationPainter(null, mapItem, 64, 64, 1, 1, tile.getTask().getQuad(),
			new ColorPalette(ColorPalettes.RED_WHITE_COLORS, 0, 200), Bitmap.Config.ARGB_8888) {
			@Override
			protected float sampleAt(final double lon, final double lat) {
				final DoublePoint shifted = nad27.transformPoint(lon, lat, new DoublePoint());
				return (float)shiftMetres(shifted.x - lon, shifted.y - lat, lat);
			}
		}.draw(tile, canvas, paint, 16);
	}
}
