/*
 * Reads an InputStream one bit at a time, least significant bit of each byte first, and throws
 * EOFException when a new byte is needed but the stream is exhausted.
 */
package app.landmarks;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class BitReader {

    private byte current = 0;
    private int mask = 0x80;
    private final InputStream input;

    public BitReader(InputStream in) {
        input = in;
    }

    public boolean readBit() throws IOException {
        // A mask of 0x80 means nothing has been read yet or bit 7 was just returned, so a fresh
        // byte is fetched.
        if (mask == 0x80) {
            int b = input.read();
            if (b == -1) {
                throw new EOFException();
            }
            current = (byte) b;
            mask = 0x01;
        } else {
            mask <<= 1;
        }
        return (current & mask) != 0;
    }

}
