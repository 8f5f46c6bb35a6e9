/*
 * Draws a file-backed layer tile by tile: the level index is mapped to its zoom, the bytes are
 * read from the provider given at construction, decoded and drawn onto the canvas. The presenter
 * owns that provider and closes it in destroy.
 */
package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

public class TileDrawer extends MapItemPresenter
{
    protected final TileProvider3 tileProvider;
    protected final MapSource2 source;

    public TileDrawer( MapFileLayerBase owner, TileProvider3 provider )
    {
        super( owner );
        
        this.source = owner.getSource();
        
        this.tileProvider = provider;
    }

    @Override
    public void destroy()
    {
        super.destroy();
        
        // Closed after the superclass teardown, since this presenter was given its own provider.
        tileProvider.close();
    }

    @Override
    protected void drawTileContent( Canvas canvas, RotatedCanvasTransform t, int level, int xltdn_fmt, int yltdn_fmt, float[] dst )
    {
        byte[] data = null;

        try
        {
            TileLevel2 level_info = source.getLevel( level );

            data = tileProvider.readTile( xltdn_fmt, yltdn_fmt, level_info.getZoom() );

            if (data != null)
            {
                Bitmap bitmap = BitmapFactory.decodeByteArray( data, 0, data.length, TileLayerBase.DECODE_OPTIONS );

                if (bitmap != null)
                {
                    drawBitmap(canvas,t, bitmap, dst );

                    // Each bitmap is freed as soon as it is drawn, so no decoded tile is kept
                    // between calls.
                    bitmap.recycle();
                }
            }
        }
        catch (Throwable e)
        {
            // A failure only skips this tile; the exception is logged and not passed on.
            AppLog.logSilentConcern( this, "_drawTile", "exception while decoding GENREAD tile: " + AppLog.describe( e ) );
        }
    }
}
