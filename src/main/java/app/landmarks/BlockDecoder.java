/*
 * Turns a stream of palette codes into ARGB pixels for one tile. decodeBlock reads one code per
 * kept pixel through the subclass's readCode, looks up its colour in the palette, and reads and
 * discards the codes of pixels that the scale factor drops.
 */
package app.landmarks;

import java.io.IOException;

public abstract class BlockDecoder {
	// bit-reversed row order used to place interlaced rows
	private static final byte[] bitOrder = new byte[]{0, 32, 16, 48, 8, 40, 24, 56, 4, 36, 20, 52, 12, 44, 28, 60, 2, 34, 18, 50, 10, 42, 26, 58, 6, 38, 22, 54, 14, 46, 30, 62, 1, 33, 17, 49, 9, 41, 25, 57, 5, 37, 21, 53, 13, 45, 29, 61, 3, 35, 19, 51, 11, 43, 27, 59, 7, 39, 23, 55, 15, 47, 31, 63};
	protected final int[] palette;

	public BlockDecoder(int[] palette) {
		this.palette = palette;
	}

	public void decodeBlock(int blockSize, int factor, int[] tileRgb) throws IOException {
		int tileSize = blockSize / factor;
		int[] pal = this.palette;

		for(int y = 0; y < tileSize; ++y) {
			// The output row for loop row y is bitOrder[y * factor], so y * factor must stay below
			// 64. For example, with factor 2 and tileSize 32, y = 1 gives bitOrder[2] = 16, so
			// that row's pixels start at index 16 * 32 = 512.
			int base = this.placeRow(y * factor) * tileSize;

			for(int x = 0; x < tileSize; ++x) {
				tileRgb[base + x] = pal[this.readCode()];
				// After each kept pixel, the codes of the next factor - 1 pixels are consumed so
				// the stream stays aligned. Only every factor-th code of a row lands in tileRgb.
				if(factor - 1 > 0) {
					this.skipCodes(factor - 1);
				}
			}
		}

	}

	protected int placeRow(int row) {
		return bitOrder[row];
	}

	protected void skipCodes(int count) throws IOException {
		for(int i = 0; i < count; ++i) {
			this.readCode();
		}

	}

	protected abstract byte readCode() throws IOException;
}
