package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * How far the China offset grid moves a point, 0 m white to 1000 m red; clear where the grid has
 * no offset or is not available.
 */
public class ElevationGridLayer extends ElevationPainter {
	public ElevationGridLayer(final ElevationMapItem mapItem) {
		super(mapItem);
	}

	@Override
	public void drawTile(final MapTile tile, final Canvas canvas) {
		final ChinaOffsetGrid grid = ChinaOffsetData.getInstance();
		if (grid == null) {
			return;
		}
		new BaseElevationPainter(null, mapItem, 64, 64, 1, 1, tile.getTask().getQuad(),
			new ColorPalette(ColorPalettes.RED_WHITE_COLORS, 0, 1000), Bitmap.Config.ARGB_8888) {
			@Override
			protected float sampleAt(final double lon, final double lat) {
				final double[] offsets = grid.getOffsets(lon, lat);
				return offsets == null ? Float.NaN : (float)DatumShiftLayer.shiftMetres(offsets[0], offsets[1], lat);
			}
		}.draw(tile, canvas, paint, 16);
	}
}
