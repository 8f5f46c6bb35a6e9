/*
 * Eases a value from start to end along a cubic curve over a duration measured from construction
 * time. Callers poll current to read it.
 */
package app.landmarks;

public class TimedCubicEase {
  final protected double duration;
  final protected long startTime = System.currentTimeMillis();
  protected double start = 0d, delta = 0d;

  public TimedCubicEase(long durationMillis, double startVal, double endVal) {
    this.duration = durationMillis;
    this.start = startVal;
    this.delta = endVal - startVal;
  }

  static protected double cube(double v) {
    return v * v * v;
  }

  protected double ease(double frac) {
    return cube(frac);
  }

  public double current() {
    double elapsed = System.currentTimeMillis() - startTime;
    // Example: with 1000 ms and a range of 0 to 8, at 500 ms frac 0.5 cubes to 0.125, giving 1.
    // From 1000 ms on, the value stays at 8.
    double frac = Math.min(Math.max(elapsed / duration, 0d), 1d);
    return start + (ease(frac) * delta);
  }
}
