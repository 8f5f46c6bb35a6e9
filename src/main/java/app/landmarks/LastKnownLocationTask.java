/*
 * A task that runs its owner's last-known-location check, passing the sync object on to SafeTask.
 */
package app.landmarks;

class LastKnownLocationTask extends SafeTask
{
    final BaseGpsLocationSource owner;

    LastKnownLocationTask(BaseGpsLocationSource owner, Object sync_)
    {
        super(sync_);

        this.owner = owner;
    }

    @Override
    public void runTask()
    {
        owner.checkLastKnownLocation();
    }
}
