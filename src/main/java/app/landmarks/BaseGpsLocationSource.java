/*
 * Wraps one Android LocationManager provider, identified by name, as a location source with a
 * single listener. addListener registers for platform updates and queues a task that reports the
 * provider's cached last-known fix. Platform callbacks are passed on to the listener together with
 * the egm96Adjusted flag; live fixes carry lastKnown=false and the cached fix carries
 * lastKnown=true. refresh updates availability from the provider's enabled state.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class BaseGpsLocationSource extends AbstractLocationSource implements LocationListener
{
    /**
     * Minimum interval between updates, read from the registry once when the class loads; it
     * defaults to 250 ms.
     */
    private static final long realTimeDelayMs = AppEnvironment.registry.getInt("geolocation.localisation.real_time_delay_ms", 250);
    protected LocationSourceListener listener = null;
    protected boolean hasFirstFix = false;

    public BaseGpsLocationSource(LocationService provider, LocationManager manager, String name, String description, int titleId, Drawable icon, boolean ellipsoidAdjustment)
    {
        super(provider, manager, name, description, titleId, icon, ellipsoidAdjustment);
    }

    @Override
    public void addListener(LocationSourceListener listener)
    {
        AppLog.logValue(this, "start listening to provider '" + name + "' (min time: " + realTimeDelayMs + "ms, gives WGS84 altitudes: " + egm96Adjusted + ")");

        // The listener has to be set before updates are requested and the last-known task is
        // queued, because both paths read it.
        this.listener = listener;
        active = true;
        hasFirstFix = false;
        this.listener.onLocationSourceStarted(this);

        // start location listener
        manager.requestLocationUpdates(name, realTimeDelayMs, 0, this);

        // start check for last known fix
        SafeTask task = new LastKnownLocationTask(this, this);
        // The last-known check is handed to ThreadUtils.runUnsync instead of being run inline in
        // addListener.
        ThreadUtils.runUnsync(task);
    }

    @Override
    public void removeListener(LocationSourceListener listener)
    {
        AppLog.logValue(this, "stop listening to provider '" + name + "'");

        // stop location listener
        manager.removeUpdates(this);

        active = false;
        hasFirstFix = false;
        this.listener.onLocationSourceStopped(this);
        this.listener = null;
    }

    @Override
    public void refresh()
    {
        AppLog.debugProperty(this, "doCheckEnabled" + "('" + name + "')");

        try {
            // Cleared first so that an exception from isProviderEnabled leaves the source
            // unavailable rather than keeping the old value.
            available = false;
            available = manager.isProviderEnabled(name);
        }
        catch(Throwable e){
            AppLog.logSilentWarning(this, "doCheckEnabled", AppLog.describe(e));
        }
    }

    /**
     * Reports the cached fix only if it has valid coordinates and is at most 21600 s old. Its
     * accuracy is widened to the distance the device could have moved since then: round(speed ×
     * age), at least 10 m, plus the reported accuracy. Example: speed 2 m/s and age 100 s give
     * 200, plus accuracy 30 gives 230. A radius over 10000 m is dropped.
     */
    final void checkLastKnownLocation()
    {
        AppLog.debugProperty(this, "_doCheckLastKnownLocation_UIT" + "('" + name + "')");

        try {
            if(listener != null) {
                Location lastKnownLocation = manager.getLastKnownLocation(name);
                if(lastKnownLocation != null && Math.abs(lastKnownLocation.getLongitude()) <= 180d && Math.abs(lastKnownLocation.getLatitude()) <= 90d) {
                    float timeDeltaSecs = (float)(System.currentTimeMillis() - lastKnownLocation.getTime()) / 1000f;
                    if(timeDeltaSecs <= 21600) {
                        float radius = lastKnownLocation.hasSpeed() ? Math.round(lastKnownLocation.getSpeed() * timeDeltaSecs) : 0;
                        // Without speed data, or at very low speed, the radius becomes the 10 m
                        // floor.
                        radius = Math.max(Math.round(radius), 10);
                        if(lastKnownLocation.hasAccuracy()) radius = lastKnownLocation.getAccuracy() + radius;
                        if(!(radius > 10000)) {
                            lastKnownLocation.setAccuracy(radius);
                            listener.onLocationChanged(this, lastKnownLocation, egm96Adjusted, true);
                        }
                    }
                    else {
                        AppLog.debugValue(this, "last location found is too old...");
                    }
                }
            }
        }
        catch(Throwable t){
            AppLog.logSilentConcern(this, "_doCheckLastKnownLocation_UIT", AppLog.describe(t));
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        if(listener != null) listener.onLocationSourceDisabled(this);
    }

    @Override
    public void onProviderEnabled(String provider) {
        if(listener != null) listener.onLocationSourceEnabled(this);
    }

    @Override
    public void onLocationChanged(Location location)
    {
        // The first fix is logged only once per session, because hasFirstFix is reset in both
        // addListener and removeListener.
        if(hasFirstFix == false)
        {
            hasFirstFix = true;

            AppLog.logValue(this, "got a first fix for provider '" + name + "' (accuracy: \u00b1" + (int)Math.round(Math.ceil(location.getAccuracy())) + ")");
        }

        if(listener != null) {
            listener.onLocationChanged(this, location, egm96Adjusted, false);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
