package app.landmarks;

/**
 * A token of a type the parser does not handle.
 */
public class UnknownWordException extends Exception
{

  public UnknownWordException(String msg)
  {
    super(msg);
  }
}
