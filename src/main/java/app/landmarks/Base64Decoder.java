package app.landmarks;

/**
 * Decodes Base64 text into buffer for Base642. Both the standard and the URL-safe alphabet are
 * read; blanks and line ends are skipped; text after the '=' padding other than more padding is
 * an error.
 */
class Base64Decoder {
    byte[] buffer;
    int count;

    private int bits;
    private int bitCount;
    private boolean padded;

    Base64Decoder(int flags, byte[] output) {
        this.buffer = output;
    }

    private static int valueOf(int c) {
        if (c >= 'A' && c <= 'Z') return c - 'A';
        if (c >= 'a' && c <= 'z') return c - 'a' + 26;
        if (c >= '0' && c <= '9') return c - '0' + 52;
        if (c == '+' || c == '-') return 62;
        if (c == '/' || c == '_') return 63;
        return -1;
    }

    /** Returns false when the input holds a character that is no Base64. */
    boolean decode(byte[] input, int offset, int len, boolean finish) {
        for (int i = offset; i < offset + len; i++) {
            int c = input[i] & 0xff;
            if (c == ' ' || c == '\n' || c == '\r' || c == '\t') continue;
            if (c == '=') { padded = true; continue; }
            int value = valueOf(c);
            if (value < 0 || padded) return false;
            bits = (bits << 6) | value;
            bitCount += 6;
            if (bitCount >= 8) {
                bitCount -= 8;
                buffer[count++] = (byte) (bits >> bitCount);
                bits &= (1 << bitCount) - 1;
            }
        }
        // A single character left over carries less than a byte.
        return !finish || bitCount < 6;
    }
}
