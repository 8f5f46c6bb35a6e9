package app.landmarks;

/**
 * Turns the map with the compass: while active it is an azimuth source of the map's pitch
 * controller and hands it the compass heading at each reading. A location heading (priority 40)
 * comes before it.
 */
public class MapHeadingSync implements AzimuthSource, EventListener
{
    private final CanvasPitchController controller;
    private final OrientationProvider compass;
    private final OrientationEvents events;

    public MapHeadingSync(MapScreenController host, OrientationProvider compass)
    {
        this.controller = host.getMapNavigation().getMapState();
        this.compass = compass;
        this.events = compass.getEventHub();
    }

    public void activate()
    {
        events.azimuthChanged.addListener(this, 50);
        controller.addSource(this);
    }

    public void release()
    {
        events.azimuthChanged.removeListener(this);
        controller.removeSource(this);
    }

    @Override
    public int getPriority()
    {
        return 50;
    }

    @Override
    public boolean isAzimuthActive()
    {
        return compass.isUpdating();
    }

    @Override
    public void addAzimuthListener(CanvasPitchController listener) {}

    @Override
    public void removeAzimuthListener(CanvasPitchController listener) {}

    @Override
    public float getAzimuthValue()
    {
        return compass.getAzimuth(true);
    }

    @Override
    public void onEvent(EventSource2 source, EventArgs args)
    {
        if(source == events.azimuthChanged) {
            float azimuth = compass.getAzimuth(true);
            if(!Float.isNaN(azimuth)) {
                controller.updateAzimuthSmooth(this, azimuth, OrientationProvider.getSmoothingWindow());
            }
        }
    }
}
