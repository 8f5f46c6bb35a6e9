package app.landmarks;

import java.util.ArrayList;

/**
 * a simple first-in-first-out task queue
 */
public class ListTaskQueue implements TaskQueue {
   /**
    * the queued tasks
    */
   protected final ArrayList tasks = new ArrayList();

   /**{@inheritDoc}*/
   @Override
   public Task2 poll() {
      // remove(0) shifts the remaining tasks, so each poll costs time linear in the queue length.
      return (tasks.size() > 0) ? ((Task2)tasks.remove(0)) : null;
   }

   /**{@inheritDoc}*/
   @Override
   public void clear() {
      tasks.clear();
   }

   /**{@inheritDoc}*/
   @Override
   public boolean offer(final Task2 task) {
      // Always accepts, including duplicates.
      return tasks.add(task);
   }
}
