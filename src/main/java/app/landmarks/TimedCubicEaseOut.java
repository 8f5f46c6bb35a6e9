package app.landmarks;

/**
 * Like {@link TimedCubicEase}, slow at end, fast at start.
 */
public class TimedCubicEaseOut extends TimedCubicEase {
  public TimedCubicEaseOut(long duration, double startVal, double endVal) {
    super(duration, startVal, endVal);
  }
  @Override
  protected double ease(double frac) {
    // Mirror of the cubic ease: frac 0.5 gives 0.875 against 0.125 in TimedCubicEase.
    return 1d - TimedCubicEase.cube(1d - frac);
  }
}
