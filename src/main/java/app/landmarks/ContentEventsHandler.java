package app.landmarks;

/**
 * Key and back events of one content view. MapActivityBase fires them for the view on top of the
 * ScreenManager; a listener that consumes the event stops the activity's default handling.
 */
public class ContentEventsHandler extends EventDispatcher {
	/** The back key. */
	public final EventSource2 back = new EventSource2("onBackPressed");
	/** The KeyEvent of a key press. */
	public final EventSource2 keyDown = new EventSource2("onKeyDown");
	/** The KeyEvent of a key release. */
	public final EventSource2 keyUp = new EventSource2("onKeyUp");

	@Override
	public void close() {
		clearAll(back, keyDown, keyUp);
	}
}
