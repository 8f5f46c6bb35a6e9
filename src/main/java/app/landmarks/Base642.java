package app.landmarks;

public class Base642 {

    /** Decode the Base64-encoded string, converted to bytes using the
     * default charset, and return the data in a new byte array.
     *
     * @throws IllegalArgumentException if the input cannot be decoded
     */
    public static byte[] decode(String str, int flags) {
        // getBytes uses the platform default charset. Base64 text is ASCII, so any
        // ASCII-compatible default gives the same bytes.
        return decode(str.getBytes(), flags);
    }

    /** Decode the Base64-encoded data in input and return the data in
     * a new byte array.
     *
     * @throws IllegalArgumentException if the input cannot be decoded
     */
    public static byte[] decode(byte[] input, int flags) {
        return decode(input, 0, input.length, flags);
    }

    /** Decode len bytes of Base64-encoded data starting at offset and
     * return the data in a new byte array.
     *
     * @throws IllegalArgumentException if the input cannot be decoded
     */
    public static byte[] decode(byte[] input, int offset, int len, int flags) {
        // Allocate space for the most data the input could represent.
        Base64Decoder decoder = new Base64Decoder(flags, new byte[len * 3/4]);

        if (!decoder.decode(input, offset, len, true)) {
            throw new IllegalArgumentException("bad base-64");
        }

        // The output may fill the allocated space exactly.
        if (decoder.count == decoder.buffer.length) {
            return decoder.buffer;
        }

        // Need to shorten the array, so allocate a new one of the
        // right size and copy.
        byte[] temp = new byte[decoder.count];
        // For example, 4 input chars ending in "==" allocate 3 bytes but yield 1, so the result is
        // copied to a shorter array.
        System.arraycopy(decoder.buffer, 0, temp, 0, decoder.count);
        return temp;
    }

    /** Base64-encode the input bytes and return the encoded data
     * in a new string using the default charset.
     */
    public static String encodeToString(byte[] input, int flags) {
        // Base64 output is ASCII, so the default charset only needs to be ASCII-compatible.
        return new String(encode(input, flags));
    }

    /** Base64-encode the input bytes and return the encoded data
     * in a new byte array.
     */
    public static byte[] encode(byte[] input, int flags) {
        return encode(input, 0, input.length, flags);
    }

    /** Base64-encode len bytes of the input starting at offset and
     * return a newly allocated byte[] with the result.
     */
    public static byte[] encode(byte[] input, int offset, int len, int flags) {
        Base64Encoder encoder = new Base64Encoder(flags, null);

        // Compute the exact length of the array we will produce.
        int output_len = len / 3 * 4;

        // Account for the tail of the data and the padding bytes, if any.
        if (encoder.padding) {
            // With padding, a partial last group still takes 4 chars, so len 5 gives 4 + 4 = 8.
            if (len % 3 > 0) {
                output_len += 4;
            }
        } else {
            // Without padding, a tail of 1 or 2 bytes needs 2 or 3 chars, so len 5 gives 4 + 3 =
            // 7.
            switch (len % 3) {
                case 0: break;
                case 1: output_len += 2; break;
                case 2: output_len += 3; break;
            }
        }

        // Account for the newlines, if any.
        if (encoder.lineBreaks && len > 0) {
            // One line per 57 input bytes (76 output chars), so len 57 gives 1 line and 58 gives
            // 2. Each line end adds 1 byte, or 2 with crlf.
            int lines = (len - 1) / 57 + 1;
            if (encoder.crlf) {
                output_len += 2 * lines;
            } else {
                output_len += lines;
            }
        }

        encoder.buffer = new byte[output_len];
        encoder.encode(input, offset, len, true);

        // Checked only when assertions are enabled. A mismatch means this length computation and
        // the encoder disagree.
        assert encoder.count == output_len;
        return encoder.buffer;
    }

    private Base642() { }   // don't instantiate

}
