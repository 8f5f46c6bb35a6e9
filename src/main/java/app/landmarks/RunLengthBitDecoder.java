/*
 * Run-length decoder: each stream byte packs a table index, selected by mask, and a run count in
 * up to 7 bits above the code width, and readCode repeats the table value that many times before
 * reading the next byte.
 */
package app.landmarks;

import java.io.BufferedInputStream;
import java.io.IOException;

public class RunLengthBitDecoder extends FixedWidthDecoder {

    private int runRemaining = 0;
    private byte lastValue = 0;
    private final BufferedInputStream input;
    private final int valueMask;

    public RunLengthBitDecoder(int[] expandedCodes, BufferedInputStream in, int dataSize) throws IOException {
        super(expandedCodes);
        input = in;
        codes = readBytes(input, dataSize);
        computeBitWidth();
        valueMask = 0x7F << bits;
    }

    @Override
    protected byte readCode() throws IOException {
        if (runRemaining == 0) {
            int next = input.read();
            lastValue = codes[mask & next];
            // E.g. with a 3-bit width (mask 0x07), byte 0x2B gives index 3 and run (0x28 >>> 3) =
            // 5, so codes[3] is returned by five calls.
            runRemaining = (next & valueMask) >>> bits;
        }
        runRemaining--;
        return lastValue;
    }

}
