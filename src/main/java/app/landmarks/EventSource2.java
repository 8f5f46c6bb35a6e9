package app.landmarks;

import java.util.ArrayList;

/**
 * A named event with prioritized listeners. Listener changes requested while the event is being
 * dispatched are deferred until the dispatch ends.
 */
public class EventSource2 {
  private final Object lock = new Object();
  private final SortedList listeners = new SortedList();

  /**
   * While true, add, remove and clear are queued instead of changing the listener list, so a
   * dispatch loop never sees the list change under it.
   */
  private volatile boolean dispatching = false;
  private int dispatchDepth = 0;
  private ArrayList pendingRemovals = null;
  private ArrayList pendingAdditions = null;
  private boolean clearRequested = false;
  private final String name;

  public EventSource2(String eventName) {
    this.name = eventName;
  }

  public String getName() {
    return name;
  }

  public int getListenerCount() {
    return listeners.size();
  }

  public Iterable getListeners() {
    return listeners;
  }

  /**
   * When no dispatch is already running, drops any changes still queued, so endDispatch applies
   * only requests made during this dispatch.
   */
  public void beginDispatch() {
    synchronized (lock) {
      dispatching = true;
      if (dispatchDepth++ > 0)
        return;
      pendingRemovals = null;
      pendingAdditions = null;
      clearRequested = false;
    }
  }

  /**
   * Applies queued changes in a fixed order: removals, additions, then clear. A clear requested
   * during dispatch also drops listeners added in the same dispatch.
   */
  public void endDispatch() {
    synchronized (lock) {
      if (dispatchDepth > 0 && --dispatchDepth > 0)
        return;
      dispatching = false;

      if (pendingRemovals != null) {
        AppLog.debugValue(this,
            pendingRemovals.size() + " event clients waiting for removal from '" + name
                + "' (" + (listeners.size() - pendingRemovals.size()) + " will remain)");

        for (Object listener : pendingRemovals) {
          listeners.remove(listener);
        }

        pendingRemovals.clear();
        pendingRemovals = null;
      }

      if (pendingAdditions != null) {
        AppLog.debugValue(this,
            pendingAdditions.size() + " event clients waiting for addition to '" + name
                + "' (" + (listeners.size() + pendingAdditions.size()) + " will exist)");

        for (SortedEntry listener : (ArrayList<SortedEntry>) pendingAdditions) {
          listeners.insertSorted(listener);
        }

        pendingAdditions.clear();
        pendingAdditions = null;
      }

      if (clearRequested) {
        listeners.clear();
        clearRequested = false;
      }
    }
  }

  public void clear() {
    synchronized (lock) {
      if (dispatching) {
        // Clear the listeners after dispatching.
        clearRequested = true;
      } else {
        // Clear the listeners now.
        listeners.clear();
      }
    }
  }

  public void addListener(Object listener) {
    // Listeners added without a priority get 50.
    addListener(listener, 50);
  }

  public void addListener(Object listener, int priority) {
    synchronized (lock) {
      if (dispatching) {
        if (pendingAdditions == null)
          pendingAdditions = new ArrayList<>();

        pendingAdditions.add(new SortedEntry(listener, priority));
      } else {
        listeners.insertSorted(new SortedEntry(listener, priority));
      }
    }
  }

  public boolean removeListener(Object listener) {
    synchronized (lock) {
      boolean result;

      // During dispatch the removal is only queued, so true is returned even for a listener that
      // was never registered. A listener added in the same dispatch loses that addition instead,
      // as removals are applied before additions.
      if (dispatching) {
        int added = pendingAdditions == null ? -1 : pendingAdditions.size() - 1;
        while (added >= 0 && ((SortedEntry) pendingAdditions.get(added)).getValue() != listener)
          added--;
        if (added >= 0) {
          pendingAdditions.remove(added);
        } else {
          if (pendingRemovals == null)
            pendingRemovals = new ArrayList<>();

          pendingRemovals.add(listener);
        }
        result = true;
      } else {
        result = listeners.remove(listener);
      }

      return result;
    }
  }

}
