/*
 * Runs an AsyncTask on the shared thread pool executor, so several tasks can run in parallel
 * instead of one after another.
 */
package app.landmarks;

import android.os.AsyncTask;

class TaskExecutor {

    static void execute(AsyncTask task, Object... args) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
    }
}
