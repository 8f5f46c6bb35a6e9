/*
 * Fixed-width code reader over a buffered stream: the constructor loads a byte table of 256 -
 * fillBytes entries, and each readCode takes the next code index from a 32-bit little-endian word
 * and returns the table byte it selects.
 */
package app.landmarks;

import java.io.BufferedInputStream;
import java.io.IOException;

public class ForwardBitDecoder extends FixedWidthDecoder {

    private int bitsAvailable = 0;
    private int bitBuffer = 0;
    private final BufferedInputStream input;

    public ForwardBitDecoder(int[] expandedCodes, BufferedInputStream in, int fillBytes) throws IOException {
        super(expandedCodes);
        input = in;
        codes = readBytes(input, 256 - fillBytes);
        computeBitWidth();
    }

    @Override
    protected byte readCode() throws IOException {
        // A refill discards any bits still left, so codes never span words; with a 5-bit width six
        // codes use 30 bits and the last 2 are skipped.
        if (bitsAvailable < bits) { // refill
            bitBuffer = 0;
            bitsAvailable = 32;
            // LSB-first: first byte lands in low bits
            for (int ix = 0; ix < 4; ++ix) { // intBits / 8
                bitBuffer |= input.read() << (ix * 8);
            }
        }
        int code = bitBuffer & mask;
        bitBuffer >>>= bits;
        bitsAvailable -= bits;
        return codes[code];
    }

}
