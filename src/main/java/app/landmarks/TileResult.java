/*
 * Holds one tile read from the cache: its bitmap, which may be null, its date and its data size.
 */
package app.landmarks;

import android.graphics.Bitmap;

public class TileResult
{
    public final Bitmap bitmap;
    public final long date;
    public final int dataSize;

    public TileResult(Bitmap b, long d, int s)
    {
        this.bitmap = b;
        this.date = d;
        this.dataSize = s;
    }
}
