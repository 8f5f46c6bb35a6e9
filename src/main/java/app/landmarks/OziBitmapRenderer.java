/*
 * Renders OZF tiles from one source bitmap held in memory: each request draws the whole bitmap,
 * scaled, into a single reused tile bitmap. renderTileAt prepares that buffer, and the base
 * renderTile then calls back into decodeTile. Callers get the same Bitmap object every time, so
 * its content holds only until the next call or close.
 */
package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import java.io.IOException;
import java.util.zip.DataFormatException;

public class OziBitmapRenderer extends OzfTileRenderer {
    private final Bitmap sourceBitmap;
    /**
     * Reused between calls and recreated when the level's tile size changes.
     */
    private Bitmap cachedBitmap = null;

    public OziBitmapRenderer(OziMap map, final Bitmap source) {
        super(map, map.getSource());
        sourceBitmap = source;
    }

    @Override
    public void close() {
        super.close();
        cachedBitmap = ResourceHelper.recycleBitmap(cachedBitmap);
        // Both bitmaps are recycled here, so no tile can be rendered after close.
        ResourceHelper.recycleBitmap(sourceBitmap);
    }

    @Override
    public Bitmap renderTileAt(OzfLevel2 level, int tileX, int tileY)
        throws IOException, DataFormatException {
        IntPoint size = level.getTileImage();
        if (cachedBitmap == null || cachedBitmap.getWidth() != size.x ||
            cachedBitmap.getHeight() != size.y) {
            cachedBitmap = ResourceHelper.recycleBitmap(cachedBitmap);
            cachedBitmap = Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888);
        } else {
            // When the size is unchanged, clearing to transparent removes what the previous tile
            // left behind.
            cachedBitmap.eraseColor(Color.TRANSPARENT);
        }
        // Returns null when the base renderer reports that it drew no tile.
        return renderTile(cachedBitmap, level, tileX, tileY) ? cachedBitmap : null;
    }

    @Override
    protected boolean decodeTile(Bitmap result, OzfLevel2 layer, int globalX, int globalY) {
        android.graphics.Canvas tileCanvas = new Canvas(result);
        Rect sourceRect = new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        Rect targetRect = new Rect(0, 0, result.getWidth(), result.getHeight());
        MenuDrawables.drawBitmapRegion(tileCanvas, sourceBitmap, sourceRect, targetRect, null);
        return true;
    }
}
