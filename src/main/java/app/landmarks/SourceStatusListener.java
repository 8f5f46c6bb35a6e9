/*
 * Waits for a location provider to become enabled within a 10 s window. startListening starts a
 * SourceTimeoutThread and registers for the provider's updates; the static listening flag allows
 * only one active listener at a time. If onProviderEnabled arrives while the timeout thread is
 * still running, the thread is cancelled, updates are removed, and timeoutTask is dispatched. If
 * the deadline passes first, the thread dispatches a ListeningTimeoutTask, which removes the
 * updates. lock is shared with the timeout thread.
 */
package app.landmarks;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class SourceStatusListener implements LocationListener
{
    /**
     * Static and shared across instances. The timeout thread clears it on cancel or expiry, which
     * allows a new listener to start.
     */
    public static volatile boolean listening = false;
    final Object lock = new Object();
    final HandlerDispatcher taskQueue = new HandlerDispatcher();
    private final LocationManager locationManager;
    private final String sourceName;
    private final SafeTask timeoutTask;
    private final SourceTimeoutThread timeoutThread;

    public SourceStatusListener(LocationManager locationManager, String sourceName, SafeTask timeoutTask)
    {
        this.locationManager = locationManager;
        this.sourceName = sourceName;
        this.timeoutTask = timeoutTask;

        ListeningTimeoutTask listeningTask = new ListeningTimeoutTask(this, this, locationManager);
        // The thread fixes its 10 s deadline when it is constructed here, so the window counts
        // from construction, not from startListening.
        timeoutThread = new SourceTimeoutThread(this, listeningTask, 10);
    }

    public void startListening()
    {
        try {
            synchronized(lock) {
                if(listening != true) {
                    listening = true;
                    timeoutThread.start();
                    // A registration is needed to receive provider enable callbacks; updates are
                    // requested every 1000 ms with no minimum distance.
                    locationManager.requestLocationUpdates(sourceName, 1000, 0, this);
                    AppLog.logValue(this, "start listening to status of location source '" + sourceName + "'");
                }
                else {
                    AppLog.logValue(this, "do not listen to status of location source '" + sourceName + "', instance already exists");
                }
            }
        }
        catch(Throwable t){
            AppLog.logException(this, t, "start");
        }
    }

    @Override
    public void onProviderDisabled(String provider)
    {
    }

    @Override
    public void onProviderEnabled(String provider)
    {
        AppLog.debugCall(this, "onProviderEnabled" + "('" + provider + "')");

        synchronized(lock) {
            // Acts only while the timeout thread is still enabled, so an enable event after cancel
            // or expiry does nothing and timeoutTask is dispatched at most once.
            if(timeoutThread.isRunning()) {
                AppLog.logValue(this, "location source '" + sourceName + "' enabled, start listening");
                timeoutThread.cancel();
                locationManager.removeUpdates(this);
                taskQueue.dispatch(timeoutTask);
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {
    }

    @Override
    public void onLocationChanged(Location location)
    {
    }
}
