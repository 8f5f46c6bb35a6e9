package app.landmarks;

/**
 * Tokens read in an order the grammar does not allow.
 */
public class SemanticException extends ConfigException
{

  public SemanticException(String msg)
  {
    super(msg);
  }
}
