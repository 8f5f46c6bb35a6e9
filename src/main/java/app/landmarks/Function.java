package app.landmarks;

import java.util.ArrayList;

/**
 * A named function that expressions can call. FunctionCall asks isString and isLong to choose
 * which evaluation to call; the others give a double from compute.
 */
public abstract class Function {
  protected final String name;

  public Function(final String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public boolean isString() {
    return false;
  }

  public boolean isLong() {
    return false;
  }

  /** The same arguments always give the same result. */
  public boolean isDeterministic() {
    return false;
  }

  public String evaluateString(final ArrayList arguments) throws EvaluationException {
    throw new EvaluationException("function '" + name + "' gives no string");
  }

  public long evaluateLong(final ArrayList arguments) throws EvaluationException {
    throw new EvaluationException("function '" + name + "' gives no integer");
  }

  public double compute(final ArrayList arguments) throws EvaluationException {
    throw new EvaluationException("function '" + name + "' gives no number");
  }

  public static void checkArgCount(final String name, final int count, final ArrayList arguments) throws EvaluationException {
    if (arguments.size() != count) throw new EvaluationException(
        "function '" + name + "' takes " + count + " arguments, not " + arguments.size());
  }

  public static void checkArgRange(final String name, final int min, final int max, final ArrayList arguments) throws EvaluationException {
    if (arguments.size() < min || arguments.size() > max) throw new EvaluationException(
        "function '" + name + "' takes " + min + " to " + max + " arguments, not " + arguments.size());
  }
}
