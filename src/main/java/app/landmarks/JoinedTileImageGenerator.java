/*
 * Builds one bitmap of a fixed size by drawing a grid of part tiles from a TileProvider2 onto a
 * white buffer. generateTile turns a zoom level into the layer's scale index, tile size and
 * projection, then calls generateImage. It projects the top-left geo point to a tile column and
 * row, and centers the grid over the buffer so overflow is split evenly on both sides. The buffer
 * is allocated once in the constructor and is returned itself, so repeated calls draw onto the
 * same bitmap.
 */
package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

public class JoinedTileImageGenerator {

    private final MapSource layer;

    private final TileProvider2 tileProvider;

    private final Bitmap buffer;

    private final Canvas bufferCanvas;

    public JoinedTileImageGenerator(MapSource layer, int bufferWidth, int bufferHeight, TileProvider2 tileProvider) {
        this.layer = layer;
        this.tileProvider = tileProvider;
        this.buffer = Bitmap.createBitmap(bufferWidth, bufferHeight, TileLayerBase.tileBitmapConfig);
        this.bufferCanvas = new Canvas(buffer);
        this.bufferCanvas.drawColor(Color.WHITE);
    }

    public Bitmap generateTile(GeoPoint topLeft, int tileZoomLevel) {
        // Finds the layer scale matching the resolution of the requested zoom level.
        int scaleIndex = layer.getScales().indexOfScale(ZoomResolutions.resolutionAt(tileZoomLevel));
        return generateImage(topLeft, scaleIndex, layer.getTileSizeAt(scaleIndex), layer.getProjection(scaleIndex));
    }

    public Bitmap generateImage(GeoPoint topLeft, int scaleIndex, IntPoint tileSize, CoordinateOperation projection) {
        DoublePoint topLeftMapPixel = new DoublePoint();
        projection.transformPoint(topLeft.getLongitude(), topLeft.getLatitude(), topLeftMapPixel);

        final int col = MathUtil.floorToInt(topLeftMapPixel.x);
        final int row = MathUtil.floorToInt(topLeftMapPixel.y);
        // Example: a buffer 500 wide with 256-pixel tiles gives cols = ceil(1.95) = 2 and
        // shiftLeft = (512 - 500) / 2 = 6, so tiles land at x = -6 and x = 250.
        final int cols = (int) Math.ceil(1F * buffer.getWidth() / tileSize.x);
        final int rows = (int) Math.ceil(1F * buffer.getHeight() / tileSize.y);
        final int shiftLeft = (tileSize.x * cols - buffer.getWidth()) / 2;
        final int shiftTop = (tileSize.y * rows - buffer.getHeight()) / 2;

        AppLog.logValue(this, "starting generation of '" +
                this.layer.getDisplayName() + "' (" + cols + "" + rows +
                ", -" + shiftLeft + "/" + shiftTop + ")");

        int filledTiles = 0;
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < cols; x++) {
                try {
                    Bitmap partTile = tileProvider.getTile(col + x, row + y, scaleIndex);
                    if (partTile != null) {
                        MenuDrawables.drawBitmapAt(bufferCanvas, partTile,
                                tileSize.x * x - shiftLeft, tileSize.y * y - shiftTop, null);
                        // Each part tile is recycled once drawn, since only the buffer is kept.
                        ResourceHelper.recycleBitmap(partTile);
                        filledTiles++;
                    }
                } catch (Throwable t) {
                    AppLog.logSilentConcern(this, "tileProvider.onRequestTile",
                            "exception while retrieving part tile, canceling joined image creation... " + AppLog.describe(t));
                    // Any failure abandons the whole image, recycles the shared buffer and returns
                    // null.
                    ResourceHelper.recycleBitmap(this.buffer);
                    return null;
                }
            }
        }

        // If no provider call returned a tile, the image is treated as empty and discarded.
        if (filledTiles == 0) {
            AppLog.logSilentConcern(this, "generateSimplePreview", "only empty part tiles found, canceling joined image creation...");
            ResourceHelper.recycleBitmap(this.buffer);
            return null;
        }

        return this.buffer;
    }

}
