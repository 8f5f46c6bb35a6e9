package app.landmarks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Tasks are keyed by keyOf(). poll activates the idle task nearest to getOrigin() but leaves it in
 * the map until it is removed or pruned.
 */
public abstract class SpatialTaskQueue implements TaskQueue {
   /** stored tasks, mapped by key */
   protected final HashMap tasksByKey = new HashMap();

   /**{@inheritDoc}*/
   @Override
   public Task2 poll() {
      return takeNearest();
   }

   /**{@inheritDoc}*/
   @Override
   public boolean offer(final Task2 task) {
      // Accepts only MovingTask; any other Task2 throws ClassCastException.
      return add((MovingTask)task);
   }

   /**simple delegator*/
   public int size() {
      return tasksByKey.size();
   }

   /**simple delegator*/
   public Collection values() {
      return tasksByKey.values();
   }

   // ---------------------------------------------------------

   /**
    * add a task to the set of tasks.
    * @param task added task
    * @return true if task was added, else false (key already present)
    */
   public boolean add(final MovingTask task) {
      boolean result;
      final Object key = keyOf(task);
      // A duplicate key is rejected and the first task is kept.
      if (tasksByKey.containsKey(key)) {
         result = false;
      } else {
         tasksByKey.put(key, task);
         result = true;
      }
      return result;
   }

   /**
    * remove a task from the set of tasks.
    * @param task removed task
    */
   public void remove(final MovingTask task) {
      tasksByKey.remove(keyOf(task));
   }

   /**
    * take the nearest idle task from the set of tasks and activate it
    * @return next task, or null if no task has been found.
    */
   public MovingTask takeNearest() {
      // drop tasks that are not running and are no longer reachable
      pruneUnreachable();

      return (tasksByKey.size() > 0) ? findNearest() : null;
   }

   /**
    * aborts and removes all tasks that are not running.
    */
   @Override
   public void clear() {
      // Only tasks that are not running are aborted and removed; running tasks stay queued.
      AppLog.debugProperty(this, "clearAllTasks_S");
      ArrayList expiredTasks = null;
      for (final Iterator it = values().iterator(); it.hasNext(); ) {
         final MovingTask task = (MovingTask)it.next();
         // A task's state is read and changed under that task's own monitor.
         synchronized (task) {
            if (task.isNotRunning()) {
               task.abort();

               // ...and remember expired tasks
               if (expiredTasks == null) {
                  expiredTasks = new ArrayList();
               }
               expiredTasks.add(task);
            }
         }
      }
      // Removed after the loop, because removing during iteration over values() would throw
      // ConcurrentModificationException.
      if (expiredTasks != null) {
         for (final Iterator it = expiredTasks.iterator(); it.hasNext(); ) {
            final MovingTask task = (MovingTask)it.next();
            remove(task);
         }
         expiredTasks.clear();
      }
   }

   // ---------------------------------------------------------

   /**
    * Activate the idle task with the smallest distance (in 2D plane)
    * to the current position.
    * @return next task, or null if no task has been found.
    */
   protected MovingTask findNearest() {
      final GeoPoint location = getOrigin();

      // find the idle task with the smallest distance
      double minDist = Double.MAX_VALUE;
      MovingTask result = null;
      for (final Iterator it = values().iterator(); it.hasNext(); ) {
         final MovingTask entry = (MovingTask)it.next();
         if (entry.isIdle()) {
            // Plain x/y distance on longitude and latitude, without earth curvature. From origin
            // (0,0), a task at (3,4) is at distance 5.
            final double dist =
               Math.hypot(location.getLongitude() -
                             entry.getPosition().getCenterX(),
                          location.getLatitude() -
                             entry.getPosition().getCenterY());
            // Strict '<' keeps the first of equally near tasks, in map iteration order.
            if (dist < minDist) {
               result = entry;
               minDist = dist;
            }
         }
      }
      // mark task as active
      if (result != null) {
         // Activated under the task's monitor before it is returned.
         synchronized (result) {
            result.activate();
         }
      }
      return result;
   }

   /**
    * abort and remove tasks that are not running and whose position is no longer reachable
    */
   protected void pruneUnreachable() {
      ArrayList expiredTasks = null;
      for (final Iterator it = values().iterator(); it.hasNext(); ) {
         final MovingTask task = (MovingTask)it.next();
         synchronized (task) {
            if (task.isNotRunning()) {
               final PointRect rect = task.getPosition();
               // Only tasks that are not running are checked; running tasks stay.
               if (!isReachable(rect.getCenterX(), rect.getCenterY())) {
                  task.abort();

                  // ...and remember expired tasks
                  if (expiredTasks == null) {
                     expiredTasks = new ArrayList();
                  }
                  expiredTasks.add(task);
               }
            }
         }
      }
      if (expiredTasks != null) {
         for (final Iterator it = expiredTasks.iterator(); it.hasNext(); ) {
            final MovingTask task = (MovingTask)it.next();
            remove(task);
         }
         expiredTasks.clear();
      }
   }

   // ---------------------------------------------------------

   /**
    * @param task task with position
    * @return a unique key of this task
    */
   abstract protected Object keyOf(final MovingTask task);

   /**
    * @param lng x coordinate of the task
    * @param lat y coordinate of the task
    * @return true if point is still relevant
    */
   abstract protected boolean isReachable(final double lng,
                                          final double lat);

   /**
    * @return position from which distances are measured
    */
   abstract protected GeoPoint getOrigin();
}
