package app.landmarks;

/**
 * Whether a task runs immediately or later depends on the implementation.
 */
public interface Dispatcher {
    /**
     * Dispatched for execution by implementation
     */
    void dispatch(Task action);
}
