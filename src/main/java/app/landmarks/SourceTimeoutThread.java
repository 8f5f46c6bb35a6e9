/*
 * A one-shot countdown that waits on its owner's lock until the deadline or until cancel is
 * called. If the deadline passes while it is still enabled, it clears the shared listening flag
 * and dispatches the scheduled task. cancel() clears the same flags and wakes the thread, so it
 * exits without dispatching.
 */
package app.landmarks;

class SourceTimeoutThread extends Thread
{
    final SourceStatusListener owner;
    private final long deadline;
    private final Task scheduler;
    private volatile boolean enabled = true;

    public SourceTimeoutThread(SourceStatusListener owner, Task scheduledTask, int timeoutSeconds)
    {
        this.owner = owner;
        this.scheduler = scheduledTask;
        // Example: a timeoutSeconds value of 10 gives a deadline 10000 ms after construction.
        this.deadline = System.currentTimeMillis() + (timeoutSeconds * 1000);
    }

    public void cancel()
    {
        synchronized(owner.lock) {
            SourceStatusListener.listening = false;
            enabled = false;
            owner.lock.notifyAll();
        }
    }

    public boolean isRunning()
    {
        synchronized(owner.lock) {
            return enabled;
        }
    }

    @Override
    public void run()
    {
        ThreadUtil.nameThread(this, "SourceEnabledListener");

        while(true) {
            try {
                synchronized(owner.lock) {
                    if(enabled == true) {
                        long currentTime = System.currentTimeMillis();
                        if(currentTime < deadline) {
                            // The wait is in a loop, so an early wake-up rechecks enabled and the
                            // time left before anything happens.
                            owner.lock.wait(deadline - currentTime);
                            continue;
                        }

                        SourceStatusListener.listening = false;
                        enabled = false;
                        owner.taskQueue.dispatch(scheduler);
                    }
                    // Reached both after the task is dispatched and after a cancel; either way the
                    // thread ends.
                    break;
                }
            }
            catch(Throwable t) {
                // An exception is logged and the loop runs again, rechecking the same state.
                AppLog.logSilentConcern(this, "run", AppLog.describe(t));
            }
        }
    }
}
