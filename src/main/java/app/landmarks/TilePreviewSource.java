/*
 * Supplies preview tiles by reading encoded tile bytes from the requested level of the preview's
 * layer and decoding them with BitmapFactory.
 */
package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

class TilePreviewSource implements TileProvider2
{
    final PgdMapPreview preview;

    TilePreviewSource(PgdMapPreview preview)
    {
        this.preview = preview;
    }

    @Override
    public Bitmap getTile(int x, int y, int zLevel) throws IOException
    {
        Bitmap levelTile = null;
        byte[] tileData = this.preview.layer.getLevel(zLevel).readTile(x, y);
        // Returns null when the tile has no stored data, and also when BitmapFactory cannot decode
        // the bytes.
        if( tileData != null )
        {
            // create the desired bitmap here
            levelTile = BitmapFactory.decodeByteArray(tileData, 0, tileData.length);
        }

        return levelTile;
    }

}
