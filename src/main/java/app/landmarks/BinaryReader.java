/*
 * Contract for pulling primitive values and byte runs from a binary source. Names ending in Le or
 * Be give the byte order. StreamBinaryReader implements it over an InputStream, and
 * SeekableBinaryReader adds positioning.
 */
package app.landmarks;

import java.io.IOException;

/**
 * A wrapper around a binary input stream.
 */
public interface BinaryReader {
  public void close() throws IOException;

  public long skip(long n) throws IOException;

  public byte[] readFully(byte[] into) throws IOException;

  public byte[] readFullyAt(byte[] into, int offset, int read) throws IOException;

  public byte readByte() throws IOException;

  public int readUnsignedByte() throws IOException;

  public int readUnsignedShortLe() throws IOException;

  public int readIntBe() throws IOException;

  public int readIntLe() throws IOException;

  public long readUnsignedIntLe() throws IOException;

  public float readFloat() throws IOException;

  public double readDouble() throws IOException;
}
