/*
 * Declares one method for objects that can be told to finish.
 */
package app.landmarks;

public interface Finishable
{
  public void finish();
}
