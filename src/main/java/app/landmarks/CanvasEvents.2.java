package app.landmarks;

/**
 * A set of canvas view events.
 */
public class CanvasEvents extends EventDispatcher {

    public final EventSource2 canvasMotion = new EventSource2("onCanvasViewMotion");
    public final EventSource2 lockChanged = new EventSource2("onCanvasViewLockChanged");

    @Override
    public void release() {
        // Drops every listener of both events.
        clearAll(canvasMotion, lockChanged);
    }
}
