package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Colours the heights of the workspace's elevation data, 0 to 4000 m through the rainbow. The
 * other elevation maps draw the same grid their own way through createRenderer. The grid is finer
 * with the layer's visual resolution, and the canvas reloads when a new chunk is stored.
 */
public class HeightsPainter extends ElevationPainter implements EventListener {
	protected static final int TILE_SIZE = 256;

	protected final ElevationLayer2 layer;
	protected final DemView source;
	protected final MapCanvasView mapCanvas;

	public HeightsPainter(final ElevationLayer2 layer, final DemView source, final ElevationMapItem mapItem, final MapCanvasView mapCanvas) {
		super(mapItem);
		this.layer = layer;
		this.source = source;
		this.mapCanvas = mapCanvas;
	}

	@Override
	public void initialize() {
		super.initialize();
		source.getCache().afterNewDemChunk.addListener(this);
	}

	@Override
	public void destroy() {
		source.getCache().afterNewDemChunk.removeListener(this);
		source.detach();
		super.destroy();
	}

	@Override
	public void drawTile(final MapTile tile, final Canvas canvas) {
		createRenderer(tile.getTask().getQuad()).draw(tile, canvas, paint, 16 << layer.getVisResolution());
	}

	protected BaseElevationPainter createRenderer(final GridQuad quad) {
		return new BaseElevationPainter(source, mapItem, TILE_SIZE, TILE_SIZE, 1, 1, quad,
			new ColorPalette(ColorPalettes.RAINBOW_COLORS, 0, 4000), Bitmap.Config.ARGB_8888);
	}

	@Override
	public void onEvent(final EventSource2 ev, final EventArgs args) {
		// a failed or skipped download stores nothing: reloading would only ask for the chunk again
		if (args.getFirst(DemTask.class).getState() == 2) {
			mapCanvas.reloadAllCanvas();
		}
	}
}
