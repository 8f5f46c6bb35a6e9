package app.landmarks;

/**
 * Maps range [inMin::inMax] to [outMin::outMax], linearly, and clamps to that
 * range.
 */
public class ClampedLinearMapping implements DoubleMapping {
  /**
   * Spans are stored rather than maxima; a negative span maps a reversed range.
   */
  protected final double inMin, inSpan, outMin, outSpan;
  public ClampedLinearMapping(
    double inMin, double inMax, double outMin, double outMax
  ) {
    this.inMin = inMin;
    this.inSpan = inMax - inMin;
    this.outMin = outMin;
    this.outSpan = outMax - outMin;
  }
  /** Clamps outside of [inMin::inMax] */
  @Override
  public double evaluate(double inVal) {
    // Example: [0::10] to [100::200], input 2.5 gives frac 0.25 and so 125. When inMin equals
    // inMax the span is zero and the result is not a finite fraction.
    double frac = (inVal - inMin) / inSpan;
    return
      (frac < 0) ? outMin : (frac > 1) ? outMin + outSpan : (outMin + (frac * outSpan));
  }
}
