package app.landmarks;

import android.app.Activity;

/**
 * The activity side that ContentWrapper wraps: the activity itself and its event hub.
 */
public interface ContentSource {
	Activity getActivity();

	Messenger getMessenger();

	ScreenManager getRootView();
}
