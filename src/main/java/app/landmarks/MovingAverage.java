/*
 * Averages the most recent n floats held in a ring buffer. apply pushes a value and then averages.
 * Until n values have arrived, only the slots filled so far count.
 */
package app.landmarks;

/**
 * Moving average over the last n values.
 */
public class MovingAverage implements Filter {

  private final float[] vals;
  private int i = 0, l = 0;
  private boolean primed = false;

  public MovingAverage(int n) {
    vals = new float[n]; l = n;
  }

  /**
   * Old slot values need no clearing, because an unprimed average only reads indexes below i, and
   * those slots are rewritten first.
   */
  @Override
  public void reset() { i = 0; primed = false; }

  @Override
  public float apply(float next) {
    push(next); return average();
  }

  public void push(float next) {
    vals[i++] = next;
    if (i >= l) { if (!primed) { primed = true; } i = 0; }
  }

  /**
   * Example with n=3: pushing 2 and 4 gives 3. Pushing 6 primes the buffer and gives 4. Pushing 8
   * overwrites slot 0 and gives 6.
   */
  public float average() {
    float ret = primed
      ? averageOfFirst(vals, l)
      : averageOfFirst(vals, i)
    ;
    return ret;
  }

  private float averageOfFirst(float[] ary, int howMany) {
    float ret = 0f;
    if (howMany > 0) {
      float tot = 0f;
      for (int i = 0; i < howMany; i++) { tot += ary[i]; }
      ret = tot / howMany;
    }
    return ret;
  }
}
