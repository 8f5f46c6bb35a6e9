/*
 * A SafeRunnable that, when run, hands its task to a HandlerDispatcher so the task is queued on
 * that handler's Looper.
 */
package app.landmarks;

class HandlerAction extends SafeRunnable {
    private final HandlerDispatcher handler;
    private final Task action;

    HandlerAction(Object owner, HandlerDispatcher handler, Task action) {
        super(owner);
        this.handler = handler;
        this.action = action;
    }

    @Override
    public void doRun() {
        handler.dispatch(action);
    }
}
