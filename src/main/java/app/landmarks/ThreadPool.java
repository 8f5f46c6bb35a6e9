package app.landmarks;

import java.util.ArrayList;

/**
 * thread pool for processing passed tasks.
 */
public class ThreadPool implements Closeable2 {
   // ============================================================

   // MEMBER VARIABLES

   // ============================================================
   private final ArrayList threads;

   /**
    * Also the monitor for submit, resize and the workers' wait/notify.
    */
   private final TaskQueue queue;

   /**
    * After close() sets this false, submit refuses every task.
    */
   private boolean running = true;

   private final String name;

   // ============================================================

   // INITIALIZATION

   // ============================================================
   /**
    * construct thread pool with passed thread pool size
    * 
    * @param name prefix for thread names
    * @param size thread pool size
    * @param taskQueue queue the workers take their tasks from
    */
   public ThreadPool(final String name, final int size, final TaskQueue taskQueue) {
      this.name = name;
      queue = taskQueue;
      // initialize threads
      threads = new ArrayList(size);
      // Starts size worker threads from the constructor.
      resize(size);
   }

   /**
    * create a thread pool with a simple first-in-first-out queue
    * 
    * @param name prefix for thread names
    * @param size thread pool size
    */
   public ThreadPool(final String name, final int size) {
      this(name, size, new ListTaskQueue());
   }

   /**
    * clear the queue and change the number of worker threads
    * @param newSize new number of threads (ignored if negative)
    */
   public void resize(final int newSize) {
      synchronized (queue) {
         if (newSize >= 0) {
            // Any non-negative resize drops queued tasks, even when the size stays the same.
            queue.clear();
            // create new workers
            while (threads.size() < newSize) {
               final WorkerThread worker = new WorkerThread(queue, name, threads.size());
               threads.add(worker);
               worker.start();
            }
            // request stop of surplus workers
            while (threads.size() > newSize) {
               final WorkerThread worker = (WorkerThread)threads
                  .remove(threads.size() - 1);
               // Highest indexes stop first, so thread names stay _1.._n. A stopped worker
               // finishes its running task; the notifyAll below wakes waiting ones to see the
               // stop.
               worker.requestStop();
            }
            // wake up waiting workers
            queue.notifyAll();
         }
      }
   }

   // ============================================================

   // OPERATION

   // ============================================================
   /** {@inheritDoc} */
   @Override
   public void close() {
      // Stops accepting tasks before the workers are stopped and the queue is cleared.
      running = false;
      resize(0);
   }

   /**
    * submit a task to the queue and wake up one worker
    * 
    * @param task task to execute
    * @return true if the task was queued
    */
   public boolean submit(final Task2 task) {
      synchronized (queue) {
         if (running && queue.offer(task)) {
            // Wakes one waiting worker per queued task.
            queue.notify();
            return true;
         }
      }
      return false;
   }
}
