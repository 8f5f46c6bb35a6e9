/*
 * A lock built on this object's monitor. readers counts read holds, writers counts nested write
 * holds by the thread stored in writer, and all waiting happens in wait loops on the monitor. The
 * write owner may also take read locks and re-enter lockWrite, and each lock call needs a matching
 * unlock. An interrupt during a wait is swallowed and the wait resumes.
 */
package app.landmarks;

public class PsyReadWriteLock {
  private int readers = 0;
  private int writers = 0;
  private Thread writer = null;
  
  public void lockRead() {
    synchronized (this) {
      // The reader counts itself before any waiting, so a pending reader already makes lockWrite
      // see readers > 0.
      ++readers;
      if (writer == null || isOwner(writer)) {
        // ok, can read
      } else {
        while (writer != null) {
          try { this.wait(); } catch (InterruptedException e) {}
        }
      }
    }
  }
  
  public void unlockRead() {
    synchronized (this) {
      if (readers == 0) {
        AppLog.logSilentWarning(this, "unlockRead", "lock/unlock thead mismatch!");
      }
      --readers;
      // notify wakes a single waiting thread once the last read hold is released.
      if (readers == 0) { this.notify(); }
    }
  }
  
  public void lockWrite() {
    synchronized (this) {
      if (isOwner(writer)) {
        // okay...
      } else {
        while (writer != null || readers > 0) {
          try { this.wait(); } catch (InterruptedException e) {}
        }
      }
      ++writers;
      writer = Thread.currentThread();
    }
  }
  
  public void unlockWrite() {
    synchronized (this) {
      if (!isOwner(writer)) {
        AppLog.logSilentWarning(this, "unlockWrite", "lock/unlock thead mismatch!");
      }
      --writers;
      // Only the outermost unlockWrite clears ownership and wakes every waiter, so nested write
      // holds stay exclusive until fully unwound.
      if (writers == 0) {
        writer = null;
        this.notifyAll();
      }
    }
  }

  private boolean isOwner(Thread t) {
    return t == Thread.currentThread();
  }

  /** Convenience helper for use of this as a method-level lock thing. */
  public void runReadLocked(Runnable runnable) {
    lockRead();
    try {
      runnable.run();
    } catch (Throwable t) {
      // The lock is released before rethrowing, with the failure wrapped in a RuntimeException. A
      // normal run releases it below.
      unlockRead();
      throw new RuntimeException(t);
    }
    unlockRead();
  }

  /** Convenience helper for use of this as a method-level lock thing. */
  public void runWriteLocked(Runnable runnable) {
    lockWrite();
    try {
      runnable.run();
    } catch (Throwable t) {
      unlockWrite();
      throw new RuntimeException(t);
    }
    unlockWrite();
  }
}
