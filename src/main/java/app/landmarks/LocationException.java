/*
 * An unchecked exception that carries only a message string.
 */
package app.landmarks;

import android.util.AndroidRuntimeException;

final class LocationException extends AndroidRuntimeException
  {
  public LocationException(String message)
    { super(message); }
  }
