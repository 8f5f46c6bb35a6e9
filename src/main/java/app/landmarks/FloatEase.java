/*
 * Maps an input range onto a start-to-end value range with quadratic easing. Subclasses change the
 * curve by overriding ease, and setRange retargets the output without touching the input range.
 */
package app.landmarks;

public class FloatEase {
  final protected float inMin, inSpan;
  protected float start = 0f, delta = 0f;

  public FloatEase(float inMin, float inMax) {
    this.inMin = inMin;
    this.inSpan = inMax - inMin;
  }

  static protected float square(float v) {
    return v * v;
  }

  public FloatEase(float inMin, float inMax, float start, float end) {
    this(inMin, inMax);
    setRange(start, end);
  }

  public FloatEase setRange(float start, float end) {
    this.start = start;
    this.delta = end - start;
    return this;
  }

  protected float ease(float frac) {
    return square(frac);
  }

  /**
   * Example: input range 0..10 and values 0 to 100, with in 5, give frac 0.5, ease 0.25 and a
   * result of 25. Inputs outside the range are clamped to start or end.
   */
  public float valueAt(float in) {
    float frac = Math.min( Math.max((in - inMin) / inSpan, 0), 1 );
    return start + (ease(frac) * delta);
  }
}
