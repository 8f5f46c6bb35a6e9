/*
 * A closeable source that fills a block with a tile's pixels at a given quality.
 */
package app.landmarks;

import java.io.IOException;

public interface TileSource extends Closeable2 {
	boolean readTile(int quality, int blockX, int blockY, int[] block) throws IOException;

	TileDataset getSource();
}
