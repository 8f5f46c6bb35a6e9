package app.landmarks;

import java.io.IOException;

/**
 * The same as {@link IOException}, just more specific.
 */
public class ParseIoException extends IOException {
  /**
   * Thrown by IoUtil when a length prefix read from a stream is negative.
   */
  public ParseIoException(String message) {
    super(message);
  }
}
