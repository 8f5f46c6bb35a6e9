package app.landmarks;

import java.io.IOException;

/**
 * Any failure as an IOException.
 */
public class IoExceptions {

  public static IOException wrap(Throwable cause) {
    return new IOException(cause.getMessage(), cause);
  }
}
