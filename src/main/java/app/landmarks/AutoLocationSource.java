/*
 * Merges a GPS source (primary) and a network source (secondary) into one source that forwards a
 * single stream of fixes to one listener. addListener subscribes this object to both children, and
 * their callbacks come back through the LocationSourceListener methods below. onLocationChanged
 * always forwards primary fixes. A secondary fix is forwarded only when the last primary fix is
 * more than 10 s old or the secondary fix reports better accuracy. The selection state
 * (lastFixTime, bestAccuracy, chosenSource, reportedFix) is reset on both addListener and
 * removeListener, so each listening session starts fresh.
 */
package app.landmarks;

import android.location.Location;
import android.location.LocationManager;

public class AutoLocationSource extends AbstractLocationSource implements LocationSourceListener
{
    /**
     * Window during which a recent primary fix blocks secondary fixes, unless a secondary fix is
     * more accurate.
     */
    private static final long minFixDeltaMillis = 10 * 1000;
    private final LocationSource secondarySource;
    private final LocationSource primarySource;
    private LocationSourceListener listener = null;
    private long lastFixTime = 0;
    /**
     * Starts at 0 but is set to Float.MAX_VALUE in addListener, so the first accuracy comparison
     * of a session can succeed.
     */
    private float bestAccuracy = 0;
    private AbstractLocationSource chosenSource = null;
    private boolean reportedFix = false;

    public AutoLocationSource(LocationService service, LocationManager manager, LocationSource gpsSource, LocationSource networkSource)
    {
        super(
                service,
                manager,
                "auto",
                ResourceStrings.getString(StringResources.geolocation_source_auto_title),
                StringResources.geolocation_source_auto_desc,
                new LocationSourceIcon(),
                false
        );
        this.secondarySource = networkSource;
        this.primarySource = gpsSource;
    }

    /**
     * Delegates to the source chosen by the last forwarded fix, else to whichever child is active,
     * primary first. In the short name form, where neither description nor status is requested, a
     * "*" is appended to the child's label.
     */
    @Override
    public String getLabel(boolean returnDescription, boolean includeStatusInfo)
    {
        if(active)
        {
            if(chosenSource != null) {
                return (returnDescription || includeStatusInfo) ? (chosenSource.getLabel(returnDescription, includeStatusInfo)) : (chosenSource.getLabel(returnDescription, includeStatusInfo) + "*");
            }
            else if(primarySource != null && primarySource.isActive()) {
                return (returnDescription || includeStatusInfo) ? (primarySource.getLabel(returnDescription, includeStatusInfo)) : (primarySource.getLabel(returnDescription, includeStatusInfo) + "*");
            }
            else if(secondarySource != null && secondarySource.isActive()) {
                return (returnDescription || includeStatusInfo) ? (secondarySource.getLabel(returnDescription, includeStatusInfo)) : (secondarySource.getLabel(returnDescription, includeStatusInfo) + "*");
            }
        }

        return super.getLabel(returnDescription, includeStatusInfo);
    }

    /**
     * Refreshes both children and is available if either one is, so losing GPS alone does not make
     * this source unavailable.
     */
    @Override
    public void refresh()
    {
        AppLog.debugProperty(this, "doCheckEnabled" + name + "')");

        boolean gpsAvailable = false;
        if(primarySource != null) {
            primarySource.refresh();
            gpsAvailable = primarySource.isAvailable();
        }
        boolean networkAvailable = false;
        if(secondarySource != null) {
            secondarySource.refresh();
            networkAvailable = secondarySource.isAvailable();
        }
        available = networkAvailable || gpsAvailable;
    }

    /**
     * Resets the selection state before subscribing, so a choice from an earlier session cannot
     * block fixes in this one.
     */
    @Override
    public void addListener(LocationSourceListener listener)
    {
        AppLog.debugProperty(this, "doRequestUpdates_UITS");

        this.listener = listener;
        active = true;
        lastFixTime = 0;
        bestAccuracy = Float.MAX_VALUE;
        chosenSource = null;
        reportedFix = false;

        if(secondarySource != null) secondarySource.addListener(this);
        if(primarySource != null) primarySource.addListener(this);
    }

    /**
     * The listener is cleared only after both children are removed, so stop callbacks they raise
     * during removal still reach it.
     */
    @Override
    public void removeListener(LocationSourceListener listener)
    {
        AppLog.debugProperty(this, "doRemoveUpdates_UITS");

        active = false;
        lastFixTime = 0;
        bestAccuracy = Float.MAX_VALUE;
        chosenSource = null;
        reportedFix = false;

        if(primarySource != null) primarySource.removeListener(this);
        if(secondarySource != null) secondarySource.removeListener(this);

        this.listener = null;
    }

    @Override
    public void onLocationSourceStarted(AbstractLocationSource source)
    {
        if(listener != null) {
            listener.onLocationSourceStarted(this);
        }
    }

    @Override
    public void onLocationSourceStopped(AbstractLocationSource source)
    {
        // Only the secondary child's stop is forwarded, or any stop when there is no secondary.
        // removeListener removes the secondary last, so the outer listener hears one stop, after
        // both children are stopped.
        if(source == secondarySource || secondarySource == null) {
            if(listener != null) listener.onLocationSourceStopped(this);
        }
    }

    @Override
    public void onLocationSourceDisabled(AbstractLocationSource source)
    {
        AppLog.logCall(this, "onLocationSourceDisabled('" + source + "')");
        if(listener != null) listener.onLocationSourceDisabled(this);
    }

    @Override
    public void onLocationSourceEnabled(AbstractLocationSource source)
    {
        AppLog.logCall(this, "onLocationSourceEnabled('" + source + "')");
        if(listener != null) listener.onLocationSourceEnabled(this);
    }

    /**
     * Example: a primary fix at t=0 with accuracy 5 is forwarded. A network fix at t=3 s with
     * accuracy 20 is dropped (3 s < 10 s and 20 > 5). A network fix at t=12 s is forwarded because
     * the primary fix is stale.
     */
    @Override
    public void onLocationChanged(AbstractLocationSource source, Location location, boolean adjustedEgm96, boolean lastKnown)
    {
        if(listener != null)
        {
            // Once a live fix has been reported in this session, cached last-known fixes are
            // ignored, so an older position cannot replace a fresh one.
            if(lastKnown) {
                if(reportedFix == true) return;
            }
            else {
                reportedFix = true;
            }

            long currentTime = System.currentTimeMillis();
            boolean match = false;

            if(source == primarySource)
            {
                lastFixTime = currentTime;
                bestAccuracy = location.getAccuracy();
                chosenSource = source;
                match = true;
            }
            else {
                // accept the other source when the primary fix is stale or this one is more accurate
                if(currentTime - lastFixTime > minFixDeltaMillis || (location.hasAccuracy() && location.getAccuracy() < bestAccuracy)) {
                    // Clearing lastFixTime and bestAccuracy means every later secondary fix passes
                    // the stale-time test until the primary reports again.
                    lastFixTime = 0;
                    bestAccuracy = Float.MAX_VALUE;
                    chosenSource = source;
                    match = true;
                }
            }

            if(match == true) {
                listener.onLocationChanged(this, location, adjustedEgm96, lastKnown);
            }
        }
    }
}
