package app.landmarks;

import java.io.IOException;

/**
 * A wrapper around a binary input.
 */
public interface SeekableBinaryReader extends BinaryReader {
  /**
   * Positions are absolute byte offsets from the start of the input.
   */
  public void seek(long absPosition) throws IOException;
  public long position() throws IOException;

  public long length() throws IOException;
}
