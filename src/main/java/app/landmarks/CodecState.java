/*
 * Output buffer plus the count of bytes written, which Base642 reads after decoding.
 */
package app.landmarks;

abstract class CodecState {
    public int count;
    public byte[] buffer;
}
