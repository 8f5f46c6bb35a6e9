/*
 * Opens a dataset's file, reads its 128-entry palette and, for version 3, its 128 by 128 shade
 * table, then returns the matching TileSource. Version-3 readers read tiles from the separate qc3
 * file, so the main stream is closed once the table has been read. Older readers keep the main
 * stream, and their close releases it.
 */
package app.landmarks;

import java.io.IOException;

public class LevelReaderFactory {
	protected final TileDataset source;

	public LevelReaderFactory(TileDataset source) {
		this.source = source;
	}

	public TileSource createReader() throws IOException {
		FileChannelStream fileStream = new FileChannelStream(this.source.getFile());
		try {
			int[] tileIndex = this.readTileIndex(this.source, fileStream);

			TileSource reader;
			if(this.source.isVersion3()) {
				ShadeTable shadeTable = this.readShadeTable(this.source, fileStream);
				fileStream.close();
				FileChannelStream qc3Stream = new FileChannelStream(this.source.getQc3File());
				reader = new IndexedTileReader(this.source, tileIndex, shadeTable, qc3Stream);
			} else {
				reader = new PlainTileReader(this.source, tileIndex, fileStream);
			}

			return reader;
		} catch(IOException e) {
			fileStream.close();
			throw e;
		}
	}

	private int[] readTileIndex(TileDataset source, FileChannelStream fileStream) throws IOException {
		int[] index = new int[128];
		byte[] buffer = new byte[index.length * 4];
		fileStream.seek(416L);
		fileStream.readFullyAt(buffer, 0, buffer.length);

		// each entry is three color bytes followed by an ignored byte, stored as opaque ARGB
		int ptr = 0;
		for(int i = 0; i < index.length; ++i) {
			int b0 = buffer[ptr++] & 255;
			int b1 = buffer[ptr++] & 255;
			int b2 = buffer[ptr] & 255;
			// For example, bytes 0x10 0x20 0x30 give 0xFF302010: the first byte goes to the lowest
			// byte of the value, and alpha is forced to 0xFF.
			index[i] = -16777216 | b2 << 16 | b1 << 8 | b0;
			// ptr is on the third byte, so adding 2 passes both it and the ignored fourth byte.
			ptr += 2;
		}

		return index;
	}

	private ShadeTable readShadeTable(TileDataset source, FileChannelStream stream) throws IOException {
		byte[][] table = new byte[128][128];
		byte[] buffer = new byte[16384];
		stream.seek(1440L);
		stream.readFullyAt(buffer, 0, buffer.length);
		int index = 0;

		for(int i = 0; i < 128; ++i) {
			for(int j = 0; j < 128; ++j) {
				// Byte j of the i-th 128-byte run goes to table[j][i], so each run in the file
				// fills the second subscript.
				table[j][i] = buffer[index++];
			}
		}

		return new ShadeTable(table);
	}
}
