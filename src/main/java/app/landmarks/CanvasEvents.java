/*
 * Holds the named event sources a canvas view raises for touch gestures, motion and lock changes,
 * so listeners can subscribe to each one; close clears the sources it passes to clearAll.
 */
package app.landmarks;

/**
 * A set of canvas view events.
 */
public class CanvasEvents extends EventDispatcher {
	/**
	 * The fields are final, so a handler can tell which event fired by comparing the event with ==
	 * against these fields.
	 */
	public final EventSource2 pressedEvent = new EventSource2("onCanvasViewPressed");
	public final EventSource2 movingEvent = new EventSource2("onCanvasViewMoving");
	public final EventSource2 releasedEvent = new EventSource2("onCanvasViewReleased");
	public final EventSource2 canceledEvent = new EventSource2("onCanvasViewCanceled_UIT");
	public final EventSource2 tappedEvent = new EventSource2("onCanvasViewTapped");
	public final EventSource2 doubleTappedEvent = new EventSource2("onCanvasViewDoubleTapped");
	public final EventSource2 longTappedEvent = new EventSource2("onCanvasViewLongTapped");

	public final EventSource2 canvasMotion = new EventSource2("onCanvasViewMotion");
	public final EventSource2 lockChanged = new EventSource2("onCanvasViewLockChanged");

	@Override
	public void close() {
		clearAll(pressedEvent, movingEvent, releasedEvent, tappedEvent, doubleTappedEvent, longTappedEvent);
		clearAll(canvasMotion, lockChanged);
	}
}
