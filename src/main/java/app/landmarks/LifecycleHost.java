package app.landmarks;

/**
 * The events of an explorer's life: its destruction, with the explorer.
 */
public class LifecycleHost extends EventDispatcher {
	public final EventSource2 explorerDestroyedEvent = new EventSource2("onExplorerDestroyed");

	@Override
	public void close() {
		clearAll(explorerDestroyedEvent);
	}
}
