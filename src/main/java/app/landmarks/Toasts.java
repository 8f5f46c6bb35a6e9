package app.landmarks;

import android.widget.Toast;

/**
 * Short messages that report the result of an action.
 */
public class Toasts {

	/**
	 * Shows the string on the dispatcher's thread (the UI thread of an activity).
	 */
	public static void show(final ContextDispatcher dispatcher, final int stringId) {
		final String text = ResourceStrings.getString(stringId);
		dispatcher.dispatch(new ToastTask(dispatcher, text));
	}

	static class ToastTask implements Task {
		private final ContextDispatcher dispatcher;
		private final String text;

		ToastTask(ContextDispatcher dispatcher, String text) {
			this.dispatcher = dispatcher;
			this.text = text;
		}

		@Override
		public void execute() {
			Toast.makeText(dispatcher.getContext(), text, Toast.LENGTH_SHORT).show();
		}
	}
}
