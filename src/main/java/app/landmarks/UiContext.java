package app.landmarks;

import android.app.Activity;
import android.content.Intent;

/**
 * The activity as the app's code sees it: its Context, the Activity, the event hub, and a
 * dispatcher that runs tasks on the UI thread.
 */
public interface UiContext extends ContextDispatcher {
	Activity getActivity();

	Messenger getMessenger();

	HapticFeedback getHaptics();

	/**
	 * Hands a back press to the screen on top without ending the activity.
	 */
	ScreenManager getBackHandler();

	void startActivity(Intent intent);

	void startActivityForResult(Intent intent, int requestCode);

	void finish();

	default void post(Task task) {
		dispatch(task);
	}
}
