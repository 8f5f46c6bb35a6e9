package app.landmarks;

import android.os.Handler;
import android.os.Looper;

/**
 * Shows the fixes of the active location source on the map while it runs. Unlocked here means the
 * map follows the position: each fix moves the map centre to it. While the manager's lock is on,
 * the fix's heading turns the map.
 */
public class GeolocationPresenter implements Finishable, EventListener {
	private final GeolocationManager manager;
	private final MapCanvasView map;
	private final LocationEvents locationEvents;
	private final LocationUpdater headingSource;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean unlocked = false;
	private boolean refreshScheduled = false;

	public GeolocationPresenter(CoreBuilder host, GeolocationManager manager) {
		this.manager = manager;
		this.map = host.getViewport().getMapNavigation();
		this.locationEvents = manager.getProvider().getSourceEvents();
		this.headingSource = new LocationUpdater(host.getViewport(), manager);
	}

	public void initialize() {
		locationEvents.onFixChanged.addListener(this, 50);
		refresh();
	}

	@Override
	public void finish() {
		locationEvents.onFixChanged.removeListener(this);
		handler.removeCallbacksAndMessages(null);
		headingSource.finish();
	}

	public boolean isUnlocked() {
		return unlocked;
	}

	public void setUnlocked(boolean value) {
		unlocked = value;
		refresh();
	}

	/**
	 * Applies the follow and lock state to the last fix.
	 */
	public void refresh() {
		refreshScheduled = false;
		showFix(manager.getProvider().getLastFix());
	}

	/**
	 * Runs refresh once on the main thread, however often it is asked for before it runs.
	 */
	public void scheduleRefresh() {
		if (!refreshScheduled) {
			refreshScheduled = true;
			handler.post(new Runnable() {
				@Override
				public void run() {
					refresh();
				}
			});
		}
	}

	private void showFix(NamedPoint fix) {
		if (fix == null) {
			return;
		}
		if (unlocked) {
			map.moveToLocation(fix, MapCanvasView.SOURCE_API);
		}
		if (manager.isLocked()) {
			headingSource.setLocation(fix, true);
		} else {
			headingSource.finish();
		}
	}

	@Override
	public void onEvent(EventSource2 source, EventArgs args) {
		if (source == locationEvents.onFixChanged) {
			showFix((NamedPoint) args.getFirst());
		}
	}
}
