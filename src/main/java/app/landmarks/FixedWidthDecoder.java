/*
 * Base class for decoders whose codes have a fixed bit width. A subclass fills codes, then
 * computeBitWidth picks the smallest width from 1 to 8 bits that can index every entry, with mask
 * set to the matching low bits.
 */
package app.landmarks;

import java.io.IOException;
import java.io.InputStream;

public abstract class FixedWidthDecoder extends BlockDecoder {
	protected byte[] codes = null;
	protected int mask = 0;
	protected int bits = 0;

	public FixedWidthDecoder(int[] palette) {
		super(palette);
	}

	/**
	 * The loop runs because read may return fewer bytes than asked. At end of stream it stops
	 * early, and the unread tail of the buffer stays zero.
	 */
	protected byte[] readBytes(InputStream in, int count) throws IOException {
		byte[] buffer = new byte[count];
		int offset = 0;
		while(offset < count) {
			int read = in.read(buffer, offset, count - offset);
			if(read < 0) {
				break;
			}
			offset += read;
		}
		return buffer;
	}

	/**
	 * For example, 5 codes fall into the at-most-8 case, giving bits 3 and mask 7. codes must be
	 * set first, or its length access throws NullPointerException.
	 */
	protected void computeBitWidth() {
		if(this.codes.length <= 2) {
			this.mask = 1;
			this.bits = 1;
		} else if(this.codes.length <= 4) {
			this.mask = 3;
			this.bits = 2;
		} else if(this.codes.length <= 8) {
			this.mask = 7;
			this.bits = 3;
		} else if(this.codes.length <= 16) {
			this.mask = 15;
			this.bits = 4;
		} else if(this.codes.length <= 32) {
			this.mask = 31;
			this.bits = 5;
		} else if(this.codes.length <= 64) {
			this.mask = 63;
			this.bits = 6;
		} else if(this.codes.length <= 128) {
			this.mask = 127;
			this.bits = 7;
		} else {
			this.mask = 255;
			this.bits = 8;
		}

	}
}
