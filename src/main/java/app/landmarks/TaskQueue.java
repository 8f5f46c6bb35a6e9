package app.landmarks;

/**
 * queue for storing tasks for a pool to work on
 */
public interface TaskQueue {
   /**
    * @return next task or null if no task is available
    */
   public Task2 poll();

   /**
    * add a task to the queue
    * @param task added task
    * @return true if task was added
    */
   public boolean offer(final Task2 task);

   /**
    * clear all tasks from this queue
    */
   public void clear();
}
