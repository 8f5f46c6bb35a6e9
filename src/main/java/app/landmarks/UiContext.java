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

	void startActivityForResult(Intent intent, int requestCode);

	void finish();

	default void post(Task task) {
		dispatch(task);
	}
}
