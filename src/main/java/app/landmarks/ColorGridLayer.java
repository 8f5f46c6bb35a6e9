package app.landmarks;

import android.graphics.Bitmap;

/**
 * The stored elevation data as it is: heights in bands of 250 m, coloured 0 to 4000 m through the
 * rainbow; places without data stay clear.
 */
public class ColorGridLayer extends HeightsPainter {
	public ColorGridLayer(final ElevationLayer2 layer, final DemView source, final ElevationMapItem mapItem, final MapCanvasView mapCanvas) {
		super(layer, source, mapItem, mapCanvas);
	}

	@Override
	protected BaseElevationPainter createRenderer(final GridQuad quad) {
		return new BaseElevationPainter(source, mapItem, TILE_SIZE, TILE_SIZE, 1, 1, quad,
			new ColorPalette(ColorPalettes.RAINBOW_COLORS, 0, 4000), Bitmap.Config.ARGB_8888) {
			@Override
			protected float sampleAt(final double lon, final double lat) {
				return (float)(Math.floor(super.sampleAt(lon, lat) / 250) * 250);
			}
		};
	}
}
