/*
 * Event dispatcher with a single named event source, onLockedOnCurrentLocationFixChanged.
 */
package app.landmarks;

public class GeolocationEvents extends EventDispatcher {    
    public final EventSource2 onLockedOnCurrentLocationFixChanged = new EventSource2("onLockedOnCurrentLocationFixChanged");
}
