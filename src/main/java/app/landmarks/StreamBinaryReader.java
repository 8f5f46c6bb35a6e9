/*
 * Implements BinaryReader over an InputStream and passes bulk reads and skips straight through.
 * Multi-byte values are read into the scratch array via IoUtil.readFullyAt, which throws
 * EOFException if the stream ends short. The static decode methods then decode those bytes, and
 * callers holding raw byte arrays can use them directly. readFloat and readDouble are
 * little-endian.
 */
package app.landmarks;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * We explicitly do not do buffering of any sort--use a BufferedInputStream.
 */
public class StreamBinaryReader implements BinaryReader {

  /**
   * Reused by every multi-byte read, so its contents are overwritten on each call. Eight bytes fit
   * the longest value read, a long.
   */
  private final byte[] scratch = new byte[8];
  protected final InputStream stream;

  public StreamBinaryReader(InputStream stream) {
    this.stream = stream;
  }

  public InputStream getStream() { return stream; }

  @Override
  public void close() throws IOException { stream.close(); }

  @Override
  public byte[] readFully(byte[] into) throws IOException {
    return IoUtil.readFully(stream, into);
  }

  @Override
  public byte[] readFullyAt(byte[] into, int offset, int read) throws IOException {
    return IoUtil.readFullyAt(stream, into, offset, read);
  }

  @Override
  public long skip(long n) throws IOException { return stream.skip(n); }

  @Override
  public byte readByte() throws IOException {
    // Both single-byte reads throw EOFException at end of stream instead of returning -1. This one
    // returns the signed byte value.
    int byt = stream.read();
    if (byt < 0) { throw new EOFException("readByte"); }
    return (byte)byt;
  }

  @Override
  public int readUnsignedByte() throws IOException {
    int byt = stream.read();
    if (byt < 0) { throw new EOFException("readByte"); }
    return byt;
  }

  public short readShortLe() throws IOException {
    return decodeShortLe(IoUtil.readFullyAt(stream, scratch, 0, 2), 0);
  }

  public static short decodeShortLe(byte[] bytes, int idx) {
    // Example: bytes 0x34, 0x12 give 0x1234. Bytes 0xFF, 0xFF give -1, which readUnsignedShortLe
    // masks to 65535.
    return (short)(((bytes[idx+1]&0xFF) << 8) + ((bytes[idx]&0xFF) << 0));
  }

  @Override
  public int readUnsignedShortLe() throws IOException {
    return readShortLe() & 0xFFFF;
  }

  public static int decodeUnsignedShortLe(byte[] bytes, int idx) {
    return (0xFFFF & decodeShortLe(bytes, idx));
  }

  @Override
  public int readIntBe() throws IOException {
    return decodeIntBe(IoUtil.readFullyAt(stream, scratch, 0, 4), 0);
  }

  public static int decodeIntBe(byte[] bytes, int idx) {
    // The masked, shifted bytes never overlap, so + acts as OR. Bytes 0x12 0x34 0x56 0x78 give
    // 0x12345678.
    return ((bytes[idx+0]&0xFF) << 24) + ((bytes[idx+1]&0xFF) << 16) + ((bytes[idx+2]&0xFF) << 8) + ((bytes[idx+3]&0xFF) << 0);
  }

  @Override
  public int readIntLe() throws IOException {
    return decodeIntLe(IoUtil.readFullyAt(stream, scratch, 0, 4), 0);
  }

  public static int decodeIntLe(byte[] bytes, int idx) {
    return ((bytes[idx+3]&0xFF) << 24) + ((bytes[idx+2]&0xFF) << 16) + ((bytes[idx+1]&0xFF) << 8) + ((bytes[idx+0]&0xFF) << 0);
  }

  @Override
  public long readUnsignedIntLe() throws IOException {
    // Widening to long and then masking keeps all 32 bits unsigned, so bytes FF FF FF FF give
    // 4294967295 instead of -1.
    return 0xFFFFFFFFL & readIntLe();
  }

  public static long decodeUnsignedIntLe(byte[] bytes, int idx) {
    return (0xFFFFFFFFL & (long)decodeIntLe(bytes, idx));
  }

  public long readLongLe() throws IOException {
    IoUtil.readFullyAt(stream, scratch, 0, 8);
    // Bytes 4..7 form the high 32 bits and bytes 0..3 the low 32 bits. Each half is masked to
    // unsigned before they are joined.
    return (0xFFFFFFFFL & (long)(((scratch[7]&0xFF) << 24) + ((scratch[6]&0xFF) << 16) + ((scratch[5]&0xFF) << 8) + ((scratch[4]&0xFF) << 0)))
    << 32 | (0xFFFFFFFFL & (long)(((scratch[3]&0xFF) << 24) + ((scratch[2]&0xFF) << 16) + ((scratch[1]&0xFF) << 8) + ((scratch[0]&0xFF) << 0)));
  }

  @Override
  public float readFloat() throws IOException {
    return Float.intBitsToFloat(readIntLe());
  }

  @Override
  public double readDouble() throws IOException {
    return Double.longBitsToDouble(readLongLe());
  }

  /**
   * Stops at a zero byte or at end of stream, treating the two alike. Each byte becomes one char
   * directly, so multi-byte UTF-8 sequences are not combined.
   */
  public String readNullTerminatedString() throws IOException {
    StringBuffer buf = new StringBuffer(5);
    for (;;) {
      int ch = stream.read();
      if (ch <= 0) { break; }
      buf.append((char)ch);
    }
    return buf.toString();
  }

}
