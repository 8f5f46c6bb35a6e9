/*
 * Reads tiles from an older-format file whose tile table holds 4-byte little-endian addresses,
 * starting at offset 17824. readTile seeks to a tile, reads its first byte to choose a decoder,
 * and decodes the block using the palette. The stream position is shared state, so seeking and
 * decoding run under the reader's lock, and close takes the same lock.
 */
package app.landmarks;

import java.io.BufferedInputStream;
import java.io.IOException;

public class PlainTileReader implements TileSource {
	protected final TileDataset source;
	protected final int[] tileIndex;
	protected final FileChannelStream stream;
	protected final long width;
	protected final long height;

	public PlainTileReader(TileDataset source, int[] tileIndex, FileChannelStream stream) {
		this.source = source;
		this.tileIndex = tileIndex;
		this.stream = stream;
		this.width = this.source.getMetadata().getLong("tiles64_width");
		this.height = this.source.getMetadata().getLong("tiles64_height");
	}

	@Override
	public void close() {
		try {
			synchronized(this) {
				this.stream.close();
			}
		} catch(Throwable e) {
			AppLog.logSilentException(this, e, "destroy");
		}

	}

	@Override
	public TileDataset getSource() {
		return this.source;
	}

	@Override
	public boolean readTile(int quality, int blockX, int blockY, int[] block) throws IOException {
		boolean result;
		synchronized(this) {
			if(!this.seekTile(blockX, blockY)) {
				result = false;
			} else {
				int signature = this.stream.readUnsignedByte();
				BlockDecoder decoder;
				// Signature 0 or 255 selects the code-tree decoder. Signatures 1 to 127 select the
				// run-length decoder and 128 to 254 the forward bit decoder, and both of those
				// receive the signature.
				if(signature != 0 && signature != 255) {
					if(signature > 127) {
						decoder = new ForwardBitDecoder(this.tileIndex, new BufferedInputStream(this.stream.getStream(), 5120), signature);
					} else {
						decoder = new RunLengthBitDecoder(this.tileIndex, new BufferedInputStream(this.stream.getStream(), 5120), signature);
					}
				} else {
					decoder = new TreeDecoder(this.tileIndex, new BufferedInputStream(this.stream.getStream(), 5120));
				}

				decoder.decodeBlock(this.source.getBlockSize(), this.source.getScaleFactor(quality), block);
				result = true;
			}
		}

		return result;
	}

	private boolean seekTile(int tileX, int tileY) throws IOException {
		// Out-of-range tiles and zero addresses both return false without touching block.
		if(tileX >= 0 && tileY >= 0 && (long) tileX < this.width && (long) tileY < this.height) {
			long dictionary = this.width * tileY + tileX;
			// For example, with width 8 and tile (2, 1) the entry is 8 * 1 + 2 = 10, read at 17824
			// + 4 * 10 = 17864.
			long addrDictEntry = 17824L + 4L * dictionary;
			this.stream.seek(addrDictEntry);
			long addrTileImage = this.stream.readUnsignedIntLe();
			if(addrTileImage > 0L) {
				// Unlike the version-3 reader, this reader reads the tile data starting right at
				// its address.
				this.stream.seek(addrTileImage);
				return true;
			}
		}

		return false;
	}
}
