package app.landmarks;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the blocks of a version 3 QCT chart (its .qc3 file): each pixel is a colour index and a
 * shade, which the shade table turns into the palette index drawn. Its blocks of 1024 rows take
 * the row order of the 64-row blocks widened to 10 bits: row y is placed at the 10-bit reversal
 * of y.
 */
public class ShadedDecoder extends BlockDecoder {
	private final ShadeTable shades;
	private final InputStream in;

	public ShadedDecoder(int[] palette, ShadeTable shades, InputStream in) {
		super(palette);
		this.shades = shades;
		this.in = in;
	}

	@Override
	protected int placeRow(int row) {
		return Integer.reverse(row) >>> 22;
	}

	@Override
	protected byte readCode() throws IOException {
		int color = in.read();
		int shade = in.read();
		if (shade < 0) throw new IOException("QC3 block ends early");
		return shades.get(color & 0x7F, shade & 0x7F);
	}
}
