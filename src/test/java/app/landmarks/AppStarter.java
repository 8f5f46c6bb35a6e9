package app.landmarks;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import net.zenvaro.offlinemapsplus.OfflineMapsActivity;

import org.robolectric.Robolectric;

/**
 * Starts OfflineMapsActivity as Android would and waits until its loader thread has handed over
 * to the screens.
 */
final class AppStarter {
	private AppStarter() {
	}

	static OfflineMapsActivity start(Intent intent) throws InterruptedException {
		// Android gives the shown window its focus.
		return finishLoading(Robolectric.buildActivity(OfflineMapsActivity.class, intent).setup().windowFocusChanged(true).get());
	}

	/** The activity that the last start loaded. */
	private static OfflineMapsActivity loaded;

	/**
	 * The splash starts the loader thread on its first draw; its end shows the ScreenManager.
	 */
	static OfflineMapsActivity finishLoading(OfflineMapsActivity activity) throws InterruptedException {
		// A new process holds no other app: the one an earlier start left running ends as its
		// activity's destroy ends it (Robolectric cannot destroy an activity of an earlier test).
		if (loaded != null && loaded != activity) EventDispatcher.fireEvent(loaded.getMessenger().shutdownEvent);
		loaded = activity;
		// Menus drop a display within 500 ms of the last one; an earlier test's last menu is not this start's.
		ActionDialog.lastDisplayTime = 0;
		long end = System.currentTimeMillis() + 20_000;
		while (content(activity) != activity.getRootView() && System.currentTimeMillis() < end) {
			View decor = activity.getWindow().getDecorView();
			decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			decor.layout(0, 0, 480, 800);
			decor.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static View content(OfflineMapsActivity activity) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		return content.getChildCount() > 0 ? content.getChildAt(0) : null;
	}

	/**
	 * The core that the start built: it listens to the activity's intents.
	 */
	static CoreBuilder core(OfflineMapsActivity activity) {
		for (Object entry : activity.getMessenger().intentEvent.getListeners()) {
			Object listener = ((SortedEntry) entry).getValue();
			if (listener instanceof CoreBuilder) {
				return (CoreBuilder) listener;
			}
		}
		throw new AssertionError("no core listens to the activity's intents");
	}
}
