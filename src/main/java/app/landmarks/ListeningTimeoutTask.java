/*
 * A timeout task that unregisters a SourceStatusListener from location updates.
 * SourceStatusListener builds it and SourceTimeoutThread dispatches it when the listening deadline
 * passes.
 */
package app.landmarks;

import android.location.LocationManager;

class ListeningTimeoutTask extends SafeTask
{
    final SourceStatusListener owner;
    private final LocationManager locationManager;

    ListeningTimeoutTask(SourceStatusListener owner, Object sync_, LocationManager locationManager)
    {
        super(sync_);

        this.owner = owner;
        this.locationManager = locationManager;
    }

    @Override
    public void runTask()
    {
        AppLog.logValue(this, "listening time elapsed, canceling listening...");

        locationManager.removeUpdates(owner);
    }
}
