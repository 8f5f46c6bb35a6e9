package app.landmarks;

import java.io.IOException;

/** Reads text line by line. */
public interface LineReader {
  /** Returns a line without the newline character, NULL if EOF */
  public String readLine() throws IOException;

  /**
   * Implementations release the underlying stream or reader.
   */
  public void close() throws IOException;
}
