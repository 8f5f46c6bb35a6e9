/*
 * A four-argument function that reads its arguments as two points (x1, y1) and (x2, y2) and
 * returns their distance as a double.
 */
package app.landmarks;

import java.util.ArrayList;

/** A function with four arguments
 * @see Function
 */
public class QuaternaryFunction extends Function {
  public QuaternaryFunction(final String functionName) {
    super(functionName);
  }

  @Override
  public double compute(final ArrayList arguments) throws EvaluationException {
    checkArgCount(name, 4, arguments);
    final double x1 = ((Value) arguments.get(0)).asDouble();
    final double y1 = ((Value) arguments.get(1)).asDouble();
    final double x2 = ((Value) arguments.get(2)).asDouble();
    final double y2 = ((Value) arguments.get(3)).asDouble();

    // Argument order matters: the first two arguments form one point and the last two the other.
    return Geometry.euclideanDistance(x1, y1, x2, y2);
  }
}
