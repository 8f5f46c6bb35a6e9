package app.landmarks;

/**
 * Error while reading characters into tokens.
 */
public class LexException extends ConfigException
{

  public LexException(String msg)
  {
    super(msg);
  }
}
