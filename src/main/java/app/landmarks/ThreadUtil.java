/*
 * Small thread helpers: sleepQuietly returns early on interrupt without rethrowing, and the naming
 * helpers append a _PsyThread suffix.
 */
package app.landmarks;

public class ThreadUtil {
  static public void sleepQuietly(long millis) {
    try {
      Thread.sleep(millis);
    } catch (InterruptedException ie) {}
  }

  static public void nameThread(Thread t, String name) {
    t.setName(name + "_PsyThread");
  }

  static public void nameThreadByClass(Thread t) {
    nameThread(t, t.getClass().getSimpleName());
  }
}
