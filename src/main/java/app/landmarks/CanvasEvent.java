package app.landmarks;

/**
 * The event class under its other name; EventSource2 holds the listeners and the dispatch state.
 */
public class CanvasEvent extends EventSource2 {
  public CanvasEvent(String eventName) {
    super(eventName);
  }
}
