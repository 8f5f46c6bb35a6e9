/*
 * Runs one deferred applyTarget call for an AutoTargetProcessor off the main thread, holding that
 * processor's lock for its whole duration.
 */
package app.landmarks;

class AutoTargetTask extends SafeRunnable {
    private final Coordinate center;
    final AutoTargetProcessor processor;


    AutoTargetTask(AutoTargetProcessor processor, Object owner, Coordinate center) {
        super(owner);
        this.processor = processor;
        this.center = center;
    }

    @Override
    public void doRun() {
        synchronized (processor.lock) {
            processor.applyTarget(center);
        }
    }
}
