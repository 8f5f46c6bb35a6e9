package app.landmarks;

/**
 * Key and back events of one content view. MapActivityBase fires them for the view on top of the
 * ScreenManager; a listener that consumes the event stops the activity's default handling.
 */
public class ContentEventsHandler extends EventSet {
	/** The back key. */
	public final CanvasEvent back = new CanvasEvent("onBackPressed");
	/** The KeyEvent of a key press. */
	public final CanvasEvent keyDown = new CanvasEvent("onKeyDown");
	/** The KeyEvent of a key release. */
	public final CanvasEvent keyUp = new CanvasEvent("onKeyUp");

	@Override
	public void close() {
		clearAll(back, keyDown, keyUp);
	}
}
