/*
 * Reads tiles from a version-3 data file. seekTile finds a tile's address in a table of 8-byte
 * little-endian entries that starts at offset 40. readTile then decodes the pixels with a
 * ShadedDecoder built from the palette and the shade table. Seeking and decoding both move the one
 * shared stream, so readTile holds the reader's lock across both.
 */
package app.landmarks;

import java.io.IOException;

public class IndexedTileReader implements TileSource {
	protected final TileDataset source;
	protected final int[] tileIndex;
	protected final ShadeTable shadeTable;
	protected final FileChannelStream stream;
	protected final long width;
	protected final long height;

	public IndexedTileReader(TileDataset source, int[] tileIndex, ShadeTable shadeTable, FileChannelStream stream) {
		this.source = source;
		this.tileIndex = tileIndex;
		this.shadeTable = shadeTable;
		this.stream = stream;
		this.width = this.source.getMetadata().getLong("data_width");
		this.height = this.source.getMetadata().getLong("data_height");
	}

	@Override
	public void close() {
		try {
			this.stream.close();
		} catch(Throwable e) {
			AppLog.logSilentException(this, e, "destroy");
		}

	}

	@Override
	public TileDataset getSource() {
		return this.source;
	}

	private boolean seekTile(int tileX, int tileY) throws IOException {
		// Out-of-range coordinates and a zero table entry both mean there is no tile, so readTile
		// returns false and leaves block untouched.
		if(tileX >= 0 && tileY >= 0 && (long) tileX < this.width && (long) tileY < this.height) {
			long dictionary = this.width * tileY + tileX;
			// For example, with width 10 and tile (3, 2) the entry is 10 * 2 + 3 = 23, read at 40
			// + 8 * 23 = 224.
			long addrDictEntry = 40L + 8L * dictionary;
			this.stream.seek(addrDictEntry);
			long addrTileImage = this.stream.readLongLe();
			if(addrTileImage > 0L) {
				// The tile's data is read from 80 bytes past its recorded address.
				this.stream.seek(addrTileImage + 80L);
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean readTile(int quality, int blockX, int blockY, int[] block) throws IOException {
		boolean result;
		synchronized(this) {
			if(!this.seekTile(blockX, blockY)) {
				result = false;
			} else {
				// A new decoder is made for each tile, reading from wherever seekTile left the
				// stream.
				ShadedDecoder decoder = new ShadedDecoder(this.tileIndex, this.shadeTable, this.stream.getStream());
				decoder.decodeBlock(this.source.getBlockSize(), this.source.getScaleFactor(quality), block);
				result = true;
			}
		}

		return result;
	}
}
