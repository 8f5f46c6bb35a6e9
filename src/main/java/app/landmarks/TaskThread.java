/*
 * Runs a single Task2 once on its own named thread.
 */
package app.landmarks;

public class TaskThread extends Thread {
   // ---------------------------------------------------------
   // MEMBER VARIABLES
   // ---------------------------------------------------------
   private final Task2 task;

   // ---------------------------------------------------------
   // INITIALIZATION
   // ---------------------------------------------------------

   /**
    * constructor
    * 
    * @param entry task to execute
    * @param name thread name
    */
   public TaskThread(final Task2 entry, final String name) {
      task = entry;
      ThreadUtil.nameThread(this, name);
   }

   // ---------------------------------------------------------

   /**{@inheritDoc}*/
   @Override
   public void run() {
      try {
         task.run();
      } catch (final Throwable e) {
         // Catching Throwable, Errors included, keeps a failing task from reaching the thread's
         // uncaught exception handler; the failure is only logged.
         AppLog.logSilentException(this, e, "executeTask");
      }
   }
}
