package app.landmarks;

import android.view.View;

/**
 * A screen that the ScreenManager shows: its view, its key events and its display callbacks.
 */
public interface ContentView {
	View getView();

	ContentEventsHandler getContentViewEventsHandler();

	/**
	 * False for screens under which the fullscreen flags are not applied.
	 */
	boolean isAvailable();

	void onDisplayed();

	void onHidden();

	void clearViews();
}
