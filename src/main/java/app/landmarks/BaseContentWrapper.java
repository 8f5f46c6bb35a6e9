/*
 * Lets screens reach the activity, its event hub and the root ScreenManager through a
 * ContentSource, asking the parent again on each call. Dispatched tasks run on the main looper.
 */
package app.landmarks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * UiContext over a ContentSource. Dispatched tasks are queued on the main thread, so they may be
 * dispatched from any thread.
 */
public class BaseContentWrapper implements UiContext {
	private final ContentSource parent;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final HapticFeedback haptics;

	public BaseContentWrapper(ContentSource parent) {
		this.parent = parent;
		// Built once from the parent's activity, so the parent must already have one when the
		// wrapper is made.
		this.haptics = new HapticFeedback(parent.getActivity());
	}

	@Override
	public Context getContext() {
		return parent.getActivity();
	}

	@Override
	public Activity getActivity() {
		return parent.getActivity();
	}

	@Override
	public Messenger getMessenger() {
		return parent.getMessenger();
	}

	@Override
	public HapticFeedback getHaptics() {
		return haptics;
	}

	@Override
	public ScreenManager getBackHandler() {
		return parent.getRootView();
	}

	@Override
	public void startActivity(Intent intent) {
		parent.getActivity().startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		parent.getActivity().startActivityForResult(intent, requestCode);
	}

	@Override
	public void finish() {
		parent.getActivity().finish();
	}

	@Override
	public void dispatch(final Task task) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Any throwable from the task is logged and swallowed, so it does not escape into
				// the main thread's loop.
				try { Tasks.execute(task); } catch (Throwable e) { AppLog.logSilentException(BaseContentWrapper.this, e, "dispatch"); }
			}
		});
	}
}
