/*
 * Runs each dispatched task synchronously on the calling thread, and its exceptions reach the
 * caller.
 */
package app.landmarks;

public class DirectDispatcher implements Dispatcher {
    @Override
    public void dispatch(Task action) {
        action.execute();
    }
}
