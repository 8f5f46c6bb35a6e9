/*
 * Delivers an EventSource2's events to its listeners in the listener list's order. The fire
 * methods run on the caller's thread, and postEvent queues an EventTask on a thread named after
 * the event. Each dispatch holds the event's monitor and wraps the listener loop in beginDispatch
 * and endDispatch, so listeners added or removed meanwhile are applied afterwards. Listener
 * failures are logged and the loop goes on. Plain dispatch reaches every listener, or stops on
 * consume when the args are chained. fireForResult stops at the first non-null result, and
 * fireForAction stops at the first handler returning true.
 */
package app.landmarks;

import java.util.Iterator;

/**
 * This class implements events.
 */
public class EventDispatcher implements Closeable2 {
  public EventDispatcher() {
  }

  @Override
  public void close() {
  }

  /**
   * Used by subclasses from close; during a dispatch each clear is only requested and takes effect
   * when that dispatch ends.
   */
  protected void clearAll(EventSource2... events) {
    for (EventSource2 event : events)
      event.clear();
  }

  private static String describeArgs(EventArgs args) {
    String message = "";

    // For values ("a", null, 3) the loop builds ",String,null,Integer", and substring(1) drops the
    // leading comma, giving "[String,null,Integer]".
    if (args == null || args.getValues() == null || args.getValues().length == 0) {
      message = "[null args]";
    } else {
      for (Object value : args.getValues()) {
        if (value == null)
          message += ",null";
        else
          message += "," + value.getClass().getSimpleName();
      }

      message = "[" + message.substring(1) + "]";
    }

    return message;
  }

  /**
   * The listener count is checked before a task is made, so events without listeners cost nothing.
   */
  public static void postEvent(EventSource2 event) {
    if (event.getListenerCount() > 0)
      enqueueEvent(event, (EventArgs) null);
  }

  public static void postEvent(EventSource2 event, Object... values) {
    if (event.getListenerCount() > 0)
      enqueueEvent(event, new EventArgs(values));
  }

  private static void enqueueEvent(EventSource2 event, EventArgs args) {
    Tasks.runInThread(event.getName(), new EventTask(EventDispatcher.class, event, args));
  }

  public static void fireEvent(EventSource2 event) {
    if (event.getListenerCount() > 0)
      dispatchEvent(event, null);
  }

  public static void fireEvent(EventSource2 event, Object... values) {
    if (event.getListenerCount() > 0)
      dispatchEvent(event, new EventArgs(values));
  }

  public static void fireEvent(EventSource2 event, EventArgs args) {
    if (event.getListenerCount() > 0)
      dispatchEvent(event, args);
  }

  /**
   * The count is tested again under the lock because listeners can change between the caller's
   * check and taking the monitor.
   */
  static void dispatchEvent(EventSource2 event, EventArgs args) {
    synchronized (event) {
      if (event.getListenerCount() > 0) {
        event.beginDispatch();

        // A chained dispatch stops once a listener calls consume; a listener that throws does not
        // stop it.
        if (args != null && args.isChained()) {
          // Support event chaining using event arguments
          for (SortedEntry entry : (Iterable<SortedEntry>) event.getListeners()) {
            try {
              ((EventListener) entry.getValue()).onEvent(event, args);

              if (args.isConsumed())
                break;
            } catch (Throwable e) {
              AppLog.logSilentException(EventDispatcher.class, e,
                  ((EventListener) entry.getValue()).getClass().getSimpleName()
                      + ".onEvent(" + event.getName() + ", " + describeArgs(args) + ")");
            }
          }
        } else {
          // Run-of-the-mill events
          for (SortedEntry entry : (Iterable<SortedEntry>) event.getListeners()) {
            try {
              ((EventListener) entry.getValue()).onEvent(event, args);
            } catch (Throwable e) {
              AppLog.logSilentException(EventDispatcher.class.getSimpleName(), e,
                  ((EventListener) entry.getValue()).getClass().getSimpleName()
                      + ".onEvent(" + event.getName() + ", " + describeArgs(args) + ")");
            }
          }
        }

        // Applies the listener changes queued during the loop.
        event.endDispatch();
      }
    }

    // Runs after the lock is released; values are dropped, but the result and the consumed mark
    // stay readable.
    if (args != null)
      args.recycle();
  }

  public static Object fireForResult(EventSource2 event) {
    return dispatchForResult(event, new EventArgs());
  }

  public static Object fireForResult(EventSource2 event, Object... args) {
    return dispatchForResult(event, new EventArgs(args));
  }

  private static Object dispatchForResult(EventSource2 event, EventArgs args) {
    Object result = null;

    synchronized (event) {
      if (event.getListenerCount() > 0) {
        event.beginDispatch();
        // Clears any earlier result so that only a value set in this dispatch is returned. If
        // listeners set null, then "x", the result is "x" and later listeners are not called.
        args.setResult(null);

        for (SortedEntry entry : (Iterable<SortedEntry>) event.getListeners()) {
          try {
            ((EventListener) entry.getValue()).onEvent(event, args);

            if (args.getResult() != null) {
              result = args.getResult();

              break;
            }
          } catch (Throwable e) {
            AppLog.logSilentException(EventDispatcher.class.getSimpleName(), e,
                ((EventListener) entry.getValue()).getClass().getSimpleName()
                    + ".onEvent(" + event.getName() + ", " + describeArgs(args) + ")");
          }
        }

        event.endDispatch();
      }
    }

    // args is never null here, since both fireForResult overloads create it.
    args.recycle();

    return result;
  }

  public static boolean fireForAction(EventSource2 event) {
    return dispatchForAction(event, null);
  }

  public static boolean fireForAction(EventSource2 event, Object... values) {
    return dispatchForAction(event, new EventArgs(values));
  }

  public static boolean fireForAction(EventSource2 event, EventArgs args) {
    return dispatchForAction(event, args);
  }

  /**
   * Listeners of this event must be ActionHandler instances. args is null when called through
   * fireForAction(event).
   */
  private static boolean dispatchForAction(EventSource2 event, EventArgs args) {
    boolean handled = false;

    synchronized (event) {
      if (event.getListenerCount() > 0) {
        event.beginDispatch();

        for (SortedEntry entry : (Iterable<SortedEntry>) event.getListeners()) {
          try {
            // The first handler that returns true ends the loop and makes the result true.
            if (((ActionHandler) entry.getValue()).handle(event, args)) {
              handled = true;

              break;
            }
          } catch (Throwable e) {
            AppLog.logSilentException(EventDispatcher.class.getSimpleName(), e,
                ((ActionHandler) entry.getValue()).getClass().getSimpleName()
                    + ".onAction(" + event.getName() + ", " + describeArgs(args) + ")");
          }
        }

        event.endDispatch();
      }
    }

    if (args != null)
      args.recycle();

    return handled;
  }

}
