/*
 * Declares one method for objects that can be told to stop.
 */
package app.landmarks;

public interface Stoppable
{
  public void stop();
}
