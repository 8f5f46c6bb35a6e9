package app.landmarks;

/** Event listener interface. */
public interface ActionHandler {
  /**
   * Handles the specified event on the source.
   * 
   * @param source
   *          a EventSource2 instance that was issued the event.
   * @param args
   *          the event object.
   * @return True if action was performed.
   */
  boolean handle(EventSource2 source, EventArgs args);

}
