package app.landmarks;

/**
 * A task that is executed in steps by a {@link TaskThread2}.
 */
public interface AnimationTask {

    void cancel();
    /**
     * The worker calls this after the step loop ends on a cancel request.
     */
    void finish();
    boolean step(); // returns true if job done for good, false to continue
}
