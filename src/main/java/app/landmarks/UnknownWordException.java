package app.landmarks;

/**
 * A token of a type the parser does not handle.
 */
public class UnknownWordException extends ConfigException
{

  public UnknownWordException(String msg)
  {
    super(msg);
  }
}
