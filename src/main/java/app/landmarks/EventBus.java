package app.landmarks;

/**
 * The activity's pause and resume, for modules that stop work while the screen is away.
 */
public class EventBus extends EventDispatcher {
	public final EventSource2 paused = new EventSource2("onActivityPaused");
	public final EventSource2 resumed = new EventSource2("onActivityResumed");

	@Override
	public void close() {
		clearAll(paused, resumed);
	}
}
