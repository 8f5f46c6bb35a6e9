/*
 * Each helper does nothing on null; runInThread starts a NamedThread, so the work runs off the
 * calling thread under the given name.
 */
package app.landmarks;

/**
 * Null-safe helpers for running code.
 */
public class Tasks
{
  static public void runSafely(Runnable runnable)
  { if (runnable != null)
    { runnable.run(); }
  }
  
  static public void runInThread(String threadName, SafeRunnable runnable)
  { if (runnable != null)
    { Thread thread = new NamedThread(threadName, runnable);
      thread.start();
    }
  }
  
  static public void execute(Task task)
  { if (task != null)
    { task.execute(); }
  }
}
