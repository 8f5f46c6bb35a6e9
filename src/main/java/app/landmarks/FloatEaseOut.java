package app.landmarks;

/**
 * Like {@link FloatEase}, slow at end, fast at start.
 */
public class FloatEaseOut extends FloatEase {
  public FloatEaseOut(float inMin, float inMax, float startVal, float endVal) {
    super(inMin, inMax, startVal, endVal);
  }
  @Override
  protected float ease(float frac) {
    // Mirror of the quadratic ease: frac 0.5 gives 0.75 here against 0.25 in FloatEase.
    return 1f - FloatEase.square(1f - frac);
  }
}
