/*
 * Checked exception thrown by the WKT readers and CRS builders, carrying only a message, which in
 * those callers often includes the offending node text.
 */
package app.landmarks;

public class WktParseException extends Exception
{

  public WktParseException(String msg)
  {
    super(msg);
  }
}
