/*
 * A single-method function from one double to another.
 */
package app.landmarks;

public interface DoubleMapping {
  double evaluate(double x);
}
