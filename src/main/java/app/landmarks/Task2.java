package app.landmarks;

/**
 * a work request which can be executed by a worker thread.
 */
public interface Task2 {
   /**
    * Unit of work. WorkerThread and TaskThread catch and log anything it throws.
    */
   public abstract void run();
}
