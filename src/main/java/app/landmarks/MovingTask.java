/*
 * A positioned task that SpatialTaskQueue activates or aborts depending on its state.
 */
package app.landmarks;

public interface MovingTask extends Task2 {

   public PointRect getPosition();

   public boolean isNotRunning();

   public boolean isIdle();

   public void activate();

   public void abort();
}
