package app.landmarks;

import java.io.IOException;

/** Event listener interface. */
public interface EventListener {
  /**
   * Fired in the specified source when the specified event occurs.
   * 
   * @param source
   *          a EventSource2 instance that was issued the event.
   * @param args
   *          the event object.
   * @exception java.io.IOException
   *              signals that the event could not be fired completely.
   */
  void onEvent(EventSource2 source, EventArgs args) throws IOException;

}
