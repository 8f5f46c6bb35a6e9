/*
 * A GPS-provider source that adds satellite status from a progress reporter built by
 * LocationProviders. The reporter supplies the satellite count shown in the label. Its progress
 * changes are re-fired as the service's onGnssSatellitesChanged event. The reporter is attached
 * after the base source starts and detached before the base source stops, so it runs only while
 * GPS updates are requested.
 */
package app.landmarks;

import android.location.LocationManager;

public class GpsLocationSource extends BaseGpsLocationSource implements ProgressListener2
{
    // reporting
    private final ProgressReporter gnssSource;
    private final CanvasEvent satelliteEvent;

    public GpsLocationSource(LocationService provider, LocationManager manager, boolean ellipsoidAdjustment)
    {
        super(
                provider,
                manager,
                LocationManager.GPS_PROVIDER,
                ResourceStrings.getString(StringResources.geolocation_source_gps_title),
                StringResources.geolocation_source_gps_desc,
                ResourceHelper.getDrawable(DrawableIds.app_action_location_gps_24),
                ellipsoidAdjustment
        );

        this.gnssSource = LocationProviders.createLocationProvider(manager);
        this.satelliteEvent = provider.getSourceEvents().onGnssSatellitesChanged;
    }

    /**
     * While active, the status form appends " (N" plus the satellite abbreviation and ")", where N
     * comes from the reporter and falls back to "0". While inactive, only the name or description
     * is returned.
     */
    @Override
    public String getLabel(boolean returnDescription, boolean includeStatusInfo)
    {
        if(active)
        {
            if(!includeStatusInfo) {
                return returnDescription ? description : name;
            }

            String status = " (" + gnssSource.getLabelOr("0") + ResourceStrings.getString(StringResources.geolocation_satellite_abbrev) + ")";
            return (returnDescription ? description : name) + status;
        }

        return returnDescription ? description : name;
    }

    @Override
    public void addListener(LocationSourceListener listener)
    {
        super.addListener(listener);

        gnssSource.addListener(this);
    }

    @Override
    public void removeListener(LocationSourceListener listener)
    {
        gnssSource.removeListener(this);

        super.removeListener(listener);
    }

    @Override
    public void onProgressChanged(ProgressState state)
    {
        try {
            // Exceptions are caught here, so a failing event handler does not propagate back into
            // the progress reporter that called this method.
            EventDispatcher.fireForAction(satelliteEvent, state);
        }
        catch(Throwable t){
            AppLog.logSilentException(this, t, "onGnssSatellitesChanged");
        }
    }
}
