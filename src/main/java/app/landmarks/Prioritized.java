/*
 * Exposes one integer priority for an implementing object.
 */
package app.landmarks;

public interface Prioritized
{
  public int getPriority();
}
