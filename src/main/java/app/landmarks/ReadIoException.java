package app.landmarks;

import java.io.IOException;

/**
 * The same as {@link IOException}, just more specific.
 */
public  class ReadIoException extends IOException {
  /**
   * Callers can catch this apart from other IOExceptions; the message passes through unchanged.
   */
  public ReadIoException(String message) {
    super(message);
  }
}
