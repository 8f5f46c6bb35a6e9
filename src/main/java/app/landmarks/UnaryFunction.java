/*
 * A one-argument numeric function that checks the count and passes the argument's double value to
 * MathUtils.apply.
 */
package app.landmarks;

import java.util.ArrayList;

/** A function with one argument
 * @see Function
 */
public class UnaryFunction extends Function {
  public UnaryFunction(final String functionName) {
    super(functionName);
  }

  @Override
  public double compute(final ArrayList arguments) throws EvaluationException {
    checkArgCount(name, 1, arguments);
    return MathUtils.apply(((Value) arguments.get(0)).asDouble());
  }
}
