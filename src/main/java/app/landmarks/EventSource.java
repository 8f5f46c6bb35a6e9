/*
 * Exposes a single listener event, which ActionIntentRouter fires routed actions on.
 */
package app.landmarks;

public class EventSource extends EventDispatcher {
    public final EventSource2 listenerEvent = new EventSource2("EventListener");

    public EventSource() {
    }
}
