package app.landmarks;

/**
 * Tokens read in an order the grammar does not allow.
 */
public class SemanticException extends Exception
{

  public SemanticException(String msg)
  {
    super(msg);
  }
}
