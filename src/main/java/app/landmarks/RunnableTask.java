package app.landmarks;

/**
 * Wraps a plain Runnable as a Task2 so it can be submitted to a ThreadPool.
 */
public class RunnableTask implements Task2 {
   private final Runnable runnable;

   // ---------------------------------------------------------
   // INITIALIZATION
   // ---------------------------------------------------------

   /**
    * constructor
    * @param runnable runnable whose run() will be called on tasks run() execution
    */
   public RunnableTask(final Runnable runnable) {
      this.runnable = runnable;
   }

   // ---------------------------------------------------------

   /**
    * forward execution to contained runnable
    */
   @Override
   public void run() {
      // Exceptions reach the running thread, which logs them.
      runnable.run();
   }
}
