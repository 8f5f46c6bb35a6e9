package app.landmarks;

/**
 * Error while reading characters into tokens.
 */
public class LexException extends Exception
{

  public LexException(String msg)
  {
    super(msg);
  }
}
