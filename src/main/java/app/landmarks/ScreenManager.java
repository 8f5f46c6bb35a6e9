package app.landmarks;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * The activity's root view: a stack of ContentViews where only the top one is attached. Its
 * events fire once the modules are loaded, and the activity then shows it in place of the splash.
 */
public class ScreenManager extends FrameLayout {
	public final EventSource2 events = new EventSource2("onScreensReady");
	private final ArrayList<ContentView> screens = new ArrayList<ContentView>();
	private boolean shown = false;

	public ScreenManager(Context context) {
		super(context);
	}

	public ContentView getContentView() {
		return screens.isEmpty() ? null : screens.get(screens.size() - 1);
	}

	public int getScreenCount() {
		return screens.size();
	}

	/**
	 * Called once the activity shows this view: the screen on top is displayed from now on, so
	 * screens pushed while loading are displayed only when the loading ends.
	 */
	public void show() {
		if (!shown) {
			shown = true;
			ContentView current = getContentView();
			if (current != null) {
				current.onDisplayed();
			}
		}
	}

	/**
	 * Hands a back press to the screen on top; true when it consumed it.
	 */
	public boolean handle() {
		ContentView screen = getContentView();
		return screen != null && EventDispatcher.fireForAction(screen.getContentViewEventsHandler().back);
	}

	/**
	 * Hides the current screen and shows the new one on top.
	 */
	public void pushScreen(ContentView screen) {
		ContentView current = getContentView();
		if (current != null) {
			removeView(current.getView());
			if (shown) {
				current.onHidden();
			}
		}
		screens.add(screen);
		attach(screen);
	}

	/**
	 * Removes the screen; when it was on top, the one below it is shown again.
	 */
	public void close(ContentView screen) {
		boolean top = screen == getContentView();
		if (!screens.remove(screen)) {
			return;
		}
		if (top) {
			removeView(screen.getView());
			if (shown) {
				screen.onHidden();
			}
		}
		screen.clearViews();
		ContentView current = getContentView();
		if (top && current != null) {
			attach(current);
		}
	}

	private void attach(ContentView screen) {
		View view = screen.getView();
		if (view.getParent() == null) {
			addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		if (shown) {
			screen.onDisplayed();
		}
	}
}
