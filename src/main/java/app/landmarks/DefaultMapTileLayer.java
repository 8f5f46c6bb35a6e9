/*
 * Draws the built-in map's tiles by decoding JPEG assets, one per tile column, row and level. The
 * level index plus one sets both the grid bounds for the column and row and the folder in the
 * asset path. Each bitmap is decoded, drawn through the base class and recycled right away; any
 * failure is logged and leaves the tile blank.
 */
package app.landmarks;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.InputStream;

public class DefaultMapTileLayer extends MapItemPresenter
{
    private final AssetManager assets;

    public DefaultMapTileLayer(DefaultMap defaultmap, AssetManager assetmanager)
    {
        super(defaultmap);
        assets = assetmanager;
    }

    @Override
    protected void drawTileContent(Canvas canvas, RotatedCanvasTransform rotatedcanvastransform, int i, int j, int k, final float matrix[])
    {
        // Level index 0 reads folder 01 with a 2x2 grid, matching DefaultMap's first projection.
        int mapZoom = i + 1;
        try
        {
            long l = Math.round(Math.pow(2D, mapZoom));
            // Tiles outside the grid of this zoom level are left empty
            if(j >= 0 && (long)j < l && k >= 0 && (long)k < l)
            {
                // Example: level index 1, j = 3, k = 0 gives default_map/02/3_0.jpg; the literal
                // "0" produces two digits only for zooms 1 to 9.
                String name = (new StringBuilder("default_map/")).append("0").append(mapZoom).append("/").append(j).append("_").append(k).append(".jpg").toString();
                final InputStream input = assets.open(name);
                if(input != null)
                {
                    Bitmap bitmap;
                    try
                    {
                        bitmap = BitmapFactory.decodeStream(input, null, TileLayerBase.DECODE_OPTIONS);
                    }
                    finally
                    {
                        // The stream is closed before drawing, whether or not decoding succeeded.
                        input.close();
                    }
                    if(bitmap != null)
                    {
                        drawBitmap(canvas, rotatedcanvastransform, bitmap, matrix);
                        // Recycled right after drawing, so no bitmap is kept between draws.
                        bitmap.recycle();
                    } else
                    {
                        AppLog.logSilentConcern(this, "_drawTile", "default map tile bitmap is null!");
                    }
                } else
                {
                    AppLog.logSilentConcern(this, "_drawTile", "default map tile stream is null!");
                }
            }
        }
        catch(Throwable throwable)
        {
            AppLog.logSilentConcern(this, "_drawTile", (new StringBuilder("exception while decoding DEFAULT tile: ")).append(AppLog.describe(throwable)).toString());
        }
    }
}
