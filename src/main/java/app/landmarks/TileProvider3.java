/*
 * Reads raw tile bytes for a map source at given coordinates and zoom; closing does nothing unless
 * a subclass holds resources.
 */
package app.landmarks;

import java.io.IOException;

public abstract class TileProvider3 implements Closeable2
{
    protected final MapSource2 source;

    public TileProvider3( MapSource2 source )
    {
        this.source = source;
    }
    
    public abstract byte[] readTile( int xltdn, int yltdn, int zoom )
        throws IOException;

    @Override
    public void close()
    {
    }
}
