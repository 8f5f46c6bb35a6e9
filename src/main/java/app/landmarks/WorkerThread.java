package app.landmarks;

public class WorkerThread extends Thread {
   // ---------------------------------------------------------
   // MEMBER VARIABLES
   // ---------------------------------------------------------
   private final int index;

   /**
    * volatile so a requestStop from the pool's thread is seen by this thread.
    */
   private volatile boolean running = true;

   private final TaskQueue queue;

   // ---------------------------------------------------------
   // INITIALIZATION
   // ---------------------------------------------------------

   /**
    * constructor
    * 
    * @param queue for reading the todo list from
    * @param name prefix for thread name
    * @param index index to append to name
    */
   public WorkerThread(final TaskQueue queue, final String name,
                       final int index) {
      this.queue = queue;
      this.index = index;
      // Names are 1-based, e.g. name "pool" with index 0 gives "pool_1".
      ThreadUtil.nameThread(this, name + "_" + (index + 1));
   }

   // ---------------------------------------------------------

   /**
    * Request that thread stops before next work.
    */
   public void requestStop() {
      running = false;
   }

   // ---------------------------------------------------------

   /**{@inheritDoc}*/
   @Override
   public void run() {
      while (running) {
         try {
            final Task2 entry = takeTask();
            // Checked again, so a task taken after a stop request is dropped instead of run.
            if ((entry != null) && running) {
               entry.run();
            }
         } catch (final Throwable e) {
            // Catching Throwable keeps the worker alive after a failing task.
            AppLog.logSilentException(this, e, "run");
         }
      }
   }

   // ---------------------------------------------------------

   /**
    * wait for the next task of the queue
    * @return next task, or null if the thread was stopped
    */
   private Task2 takeTask() {
      try {
         // A null poll waits until submit or resize notifies. Any wakeup, spurious or not, just
         // leads to another poll.
         for (Task2 task = null; running;) {
            synchronized (queue) {
               try {
                  task = queue.poll();
               } catch (final Throwable e) {
                  AppLog.logException(this, e, "getNextTask_S");
                  task = null;
               }
               if (task == null) {
                  try {
                     // An interrupt is swallowed, and the loop checks running again.
                     queue.wait();
                  } catch (final InterruptedException e) {
                  }
               }
            }//_synchronized_
            if (task != null) {
               return task;
            }
         }//_while_pool_is_running_
      } catch (final Throwable e) {
         AppLog.logSilentException(this, e, "_getNextTask");
      }
      return null;
   }
}
