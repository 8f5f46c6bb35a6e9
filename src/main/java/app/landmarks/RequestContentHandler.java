package app.landmarks;

/**
 * Fired to request content for the specified action producer.
 */
public class RequestContentHandler extends EventDispatcher {

	/**
	 * The event source to fire.
	 */
	public final EventSource2 requestContentEvent = new EventSource2("onRequestContentHandler");
	
	/**
	 * Drops every listener registered on the event.
	 */
	@Override
	public void close() {
		requestContentEvent.clear();
	}
}
