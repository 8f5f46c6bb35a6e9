package app.landmarks;

/**
 * Worker thread that executes one task at a time, stepping it every 30 ms until
 * the task reports completion or is stopped. A queued task replaces the current
 * one. If waitForTasks is set, the thread waits on the lock for the next task,
 * otherwise it ends when no task is left.
 */
public class TaskThread2 extends Thread {

    /**
     * Either flag ends the step loop in processTask. cancelRequested also makes the worker call
     * finish().
     */
    private volatile boolean cancelRequested = false;
    private volatile boolean skipRequested = false;

    /**
     * Shared monitor: wait, notifyAll and the currentTask handoff all synchronize on it.
     */
    private final Object lockObject;
    private final boolean waitForTasks;

    private AnimationTask currentTask = null;

    public TaskThread2(String threadName, Object completeLock, boolean waitForTasks) {
        ThreadUtil.nameThread(this, threadName);
        this.lockObject = completeLock;
        this.waitForTasks = waitForTasks;
    }

    public TaskThread2(String threadName, Object completeLock) {
        this(threadName, completeLock, true);
    }

    //--- Public API ->

    public TaskThread2 submit(AnimationTask task) {
        currentTask = task;
        // Thread.start may run only once, so later tasks must go through replaceTask.
        start();
        return this;
    }

    public void skipCurrent() {
        replaceTask(null, false);
    }

    public void cancelCurrent() {
        replaceTask(null, true);
    }

    public void replaceTask(AnimationTask newTask, boolean finish) {

        // With finish true, skipRequested is set and the running task ends without finish(). With
        // false, cancelRequested is set and finish() is called.
        if (finish) skipRequested = true;
        else cancelRequested = true;
        // The outgoing task's cancel() is called here. The shown tasks that track cancellation set
        // their cancelled flag in it.
        if (currentTask != null) currentTask.cancel();

        // Set next task and wake the thread.
        currentTask = newTask;
        // notifyAll requires the caller to hold lockObject. The controllers do this by passing the
        // same object they lock.
        if (currentTask != null) lockObject.notifyAll();
    }

    //--- Worker processing ->

    @Override
    public void run() {

        boolean continueThread = true;
        while (continueThread) {
            AnimationTask taskToExecute = null;

            try {
                synchronized (lockObject) {

                    // Grab work if any.
                    if (currentTask != null) {
                        taskToExecute = currentTask;
                        // Flags are cleared when a task is taken, so they apply only to the task
                        // that is already running.
                        cancelRequested = false;
                        skipRequested = false;
                    }
                    else if (waitForTasks) {
                        // Wait for the next task.
                        try {
                            // Woken by notifyAll in replaceTask. An interrupt is swallowed and the
                            // loop checks again.
                            lockObject.wait();
                        } catch (Throwable iex) {
                        }
                    }
                    else {
                        // One-job thread is finished sucessfully.
                        continueThread = false;
                    }
                }

                if (taskToExecute != null) {
                    // The task runs outside the lock, so replaceTask can get in between steps.
                    processTask(taskToExecute);
                }
            } catch (Throwable th) {
                AppLog.logSilentException(this, th, "run");
                break; // release this thread
            }
        }
    }

    private void processTask(AnimationTask taskToExecute) {
        try {
            while (!cancelRequested && !skipRequested) {
                if (taskToExecute.step()) {
                    // Task is done, leave the loop.
                    skipRequested = true;
                }
                else {
                    try {
                        // Gives roughly 33 steps per second, plus the time each step takes.
                        Thread.sleep(30);
                    }
                    catch (Throwable iex) {
                    }
                }
            }

            // Let the task jump to its end state.
            if (cancelRequested) {
                taskToExecute.finish();
            }
            synchronized (lockObject) {
                // Cleared only if no replacement arrived meanwhile, so a newly queued task is
                // kept.
                if (currentTask == taskToExecute) currentTask = null;
            }

        }
        catch (Throwable th) {
            AppLog.logSilentException(this, th, "_processTask");
        }
    }
}
