package app.landmarks;

/**
 * Where expressions look up the functions and variables they name.
 */
public interface EvalContext {
  Function getFunction(String name) throws EvaluationException;

  Object getVariable(String name);
}
