/*
 * Holds the event source, under a fixed event name, for the map item menu display event.
 */
package app.landmarks;

public class OnboardMenuEvents extends EventDispatcher {
    public final EventSource2 mapMenuDisplayed = new EventSource2("onOnboardDisplayableMapMenuDisplayed");
}
