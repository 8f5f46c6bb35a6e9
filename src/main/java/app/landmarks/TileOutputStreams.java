/*
 * Routes each tile output request to the write channel of its level. The value k picks the channel
 * from the array, and i and j are passed on to openTileStream.
 */
package app.landmarks;

import java.io.IOException;
import java.io.OutputStream;

class TileOutputStreams implements TileStreamFactory
{
    final PgdTilesImporter importer;
    private final TileWriteChannel[] levels;

    TileOutputStreams(PgdTilesImporter importer, TileWriteChannel[] levels)
    {
        this.importer = importer;
        this.levels = levels;
    }

    @Override
    public OutputStream openOutput(int i, int j, int k) throws IOException
    {
        // A k outside the array throws ArrayIndexOutOfBoundsException.
        return this.levels[k].openTileStream(i, j);
    }

}
