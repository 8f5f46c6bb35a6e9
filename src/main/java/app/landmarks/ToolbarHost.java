package app.landmarks;

import android.view.View;

/**
 * A screen with a toolbar: its view, the events of its content and the steps of its life as the
 * screen manager shows, pauses and destroys it.
 */
public interface ToolbarHost {
	ContentEventsHandler getContentViewEventsHandler();

	View getView();

	boolean hasBackNavigation();

	void onShow();

	void onPauseView();

	void onDestroyView();
}
