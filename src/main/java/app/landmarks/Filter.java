/*
 * A stateful float filter: apply feeds a value, and reset clears history.
 */
package app.landmarks;

public interface Filter {
  public void reset();
  public float apply(float next);
}
