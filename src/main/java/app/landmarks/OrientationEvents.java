/*
 * Holds the three named events that OrientationProvider fires: state changes, configuration
 * changes and new azimuth readings.
 */
package app.landmarks;

public class OrientationEvents extends EventDispatcher
{
    // reporting
    public final CanvasEvent stateChanged = new CanvasEvent("onStateChanged");
    public final CanvasEvent configChanged = new CanvasEvent("onConfigChanged");
    public final CanvasEvent azimuthChanged = new CanvasEvent("onAzimuthChanged");

    public OrientationEvents()
    {
        super();
    }
}
