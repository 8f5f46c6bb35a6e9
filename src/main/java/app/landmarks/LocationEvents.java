package app.landmarks;

/**
 * onStateChanged carries LocationService's activated flag as its argument, and onFixChanged
 * carries the new NamedPoint.
 */
public class LocationEvents extends EventSet
  {
  /** event fired when the location sources states changed */
  public final CanvasEvent onSourcesStateChanged = new CanvasEvent("onSourcesStateChanged");

  /** event fired when a location source started or stopped */
  public final CanvasEvent onStateChanged = new CanvasEvent("onStateChanged");

  /** event fired when a new fix is received */
  public final CanvasEvent onFixChanged = new CanvasEvent("onFixChanged");

  /** event fired when the GNSS satellites changed */
  public final CanvasEvent onGnssSatellitesChanged = new CanvasEvent("onGnssSatellitesChanged");
  }
