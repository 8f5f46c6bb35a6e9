package app.landmarks;

/**
 * The event set under its other name; EventDispatcher fires the events.
 */
public class EventSet extends EventDispatcher {
  public EventSet() {
  }
}
