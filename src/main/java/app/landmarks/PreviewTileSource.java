/*
 * Serves preview tiles by reading raw bytes from a TileProvider3 and decoding them into bitmaps.
 */
package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

class PreviewTileSource
    implements TileProvider2
{
    final MapPreviewGenerator owner;
    private final TileProvider3 provider;
    private final MapFileLayerBase layer;
    
    PreviewTileSource( MapPreviewGenerator owner, TileProvider3 provider, MapFileLayerBase owner1 )
    {
        this.owner = owner;
        this.provider = provider;
        this.layer = owner1;
    }

    @Override
    public Bitmap getTile( int xxltdn, int yxltdn, int zxltn )
        throws IOException
    {
        Bitmap bitmap = null;
        
        // The third argument is a level index into the source; it is turned into that level's zoom
        // before reading. No bytes, or bytes BitmapFactory cannot decode, give a null tile.
        byte[] bitmap_data = provider.readTile( xxltdn, yxltdn, layer.getSource().getLevel( zxltn ).getZoom() );

        if (bitmap_data != null)
            bitmap = BitmapFactory.decodeByteArray( bitmap_data, 0, bitmap_data.length );

        return bitmap;
    }
}
