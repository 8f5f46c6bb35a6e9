package app.landmarks;

/**
 * Fired when a file explorer get destroyed.
 */
public class ExplorerDestroyedHandler extends EventDispatcher {

	/**
	 * The event source to fire.
	 */
	public final EventSource2 explorerDestroyedEvent = new EventSource2("onExplorerDestroyed_UIT");
	
	/**
	 * Drops every listener registered on the event.
	 */
	@Override
	public void close() {
		explorerDestroyedEvent.clear();
	}
}
