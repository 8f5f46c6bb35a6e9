package app.landmarks;

import java.io.IOException;

/**
 * The same as {@link IOException}, just more specific.
 */
public class WriteIoException extends IOException {
  /**
   * Callers can catch this apart from other IOExceptions; the message passes through unchanged.
   */
  public WriteIoException(String message) {
    super(message);
  }
}
