/*
 * A task that runs one sensor read on its owner thread; OrientationUpdateThread queues one per
 * polling cycle.
 */
package app.landmarks;

class MeasureTask extends SafeTask
{
    final OrientationUpdateThread owner;

    MeasureTask(OrientationUpdateThread owner, Object sync_)
    {
        super(sync_);

        this.owner = owner;
    }

    @Override
    public void runTask()
    {
        owner.processMeasure();
    }
}
