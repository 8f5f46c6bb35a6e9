package app.landmarks;

/**
 * Encodes bytes as Base64 into buffer for Base642, which sizes buffer from the flags read here:
 * 1 no padding, 2 no line breaks, 4 CRLF line ends, 8 the URL-safe alphabet. Lines hold 76
 * characters, and each line, the last included, ends with a line break.
 */
class Base64Encoder {
    private static final char[] STANDARD = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    private static final char[] URL_SAFE = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".toCharArray();
    private static final int LINE_GROUPS = 19;

    byte[] buffer;
    int count;
    final boolean padding;
    final boolean lineBreaks;
    final boolean crlf;
    private final char[] alphabet;

    Base64Encoder(int flags, byte[] output) {
        this.buffer = output;
        this.padding = (flags & 1) == 0;
        this.lineBreaks = (flags & 2) == 0;
        this.crlf = (flags & 4) != 0;
        this.alphabet = (flags & 8) != 0 ? URL_SAFE : STANDARD;
    }

    private void put(int sixBits) {
        buffer[count++] = (byte) alphabet[sixBits & 0x3f];
    }

    private void lineBreak() {
        if (crlf) buffer[count++] = '\r';
        buffer[count++] = '\n';
    }

    void encode(byte[] input, int offset, int len, boolean finish) {
        int groups = 0;
        int i = offset;
        int end = offset + len;
        for (; i + 3 <= end; i += 3) {
            int v = ((input[i] & 0xff) << 16) | ((input[i + 1] & 0xff) << 8) | (input[i + 2] & 0xff);
            put(v >> 18); put(v >> 12); put(v >> 6); put(v);
            if (lineBreaks && ++groups == LINE_GROUPS) {
                lineBreak();
                groups = 0;
            }
        }
        int rest = end - i;
        if (rest > 0) {
            int v = (input[i] & 0xff) << 16 | (rest == 2 ? (input[i + 1] & 0xff) << 8 : 0);
            put(v >> 18); put(v >> 12);
            if (rest == 2) put(v >> 6);
            if (padding) {
                if (rest == 1) buffer[count++] = '=';
                buffer[count++] = '=';
            }
            groups++;
        }
        if (lineBreaks && groups > 0) lineBreak();
    }
}
