/*
 * Applies a pause or resume to a ProgressDataHandler on a worker thread, under the handler's lock.
 * When activityActive turns false and a notification was held back, one forced full notification
 * is sent.
 */
package app.landmarks;

class ProgressActivityTask extends SafeRunnable {
    final ProgressDataHandler handler;
    private final boolean active;

    ProgressActivityTask(ProgressDataHandler handler, Object owner, boolean started) {
        super(owner);
        this.handler = handler;
        this.active = started;
    }

    @Override
    public void doRun() {
        synchronized (handler.lock) {
            if (handler.activityActive != active) {
                handler.activityActive = active;

                if (!handler.activityActive) {
                    if (handler.pendingNotify) {
                        handler.notifyProgressDataUpdated(true, true, true);
                    }
                }
            }

            // The pending flag is cleared on every run, including when the state did not change.
            handler.pendingNotify = false;
        }
    }
}
