/*
 * isMainThread compares the current thread with the main Looper's thread. runUnsync starts a new
 * thread that queues a task through a fresh HandlerDispatcher.
 */
package app.landmarks;

import android.os.Looper;

public class ThreadUtils {
    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }


    public static void runUnsync(final Task action) {
        // The Handler is created on the caller's thread, so that thread needs a Looper, and the
        // task runs back there.
        final HandlerDispatcher handler = new HandlerDispatcher();
        Tasks.runInThread("UnsyncAction", new HandlerAction(ThreadUtils.class, handler, action));
    }

}
