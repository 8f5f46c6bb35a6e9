package app.landmarks;

/**
 * Failure while evaluating an expression node or function.
 */
public class EvaluationException extends Exception
{

  public EvaluationException(String msg)
  {
    super(msg);
  }
}
