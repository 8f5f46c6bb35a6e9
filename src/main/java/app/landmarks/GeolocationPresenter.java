package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import net.zenvaro.mb.autoload.mbGeolocationCoursePreference;

/**
 * Shows the fixes of the active location source on the map while it runs. Unlocked here means the
 * map follows the position: each fix moves the map centre to it; a move of the map by anything
 * else ends it, and with "relock location" it comes back after RELOCK_DELAY_MS. While the
 * manager's lock is on, the fix's heading turns the map. The position is drawn with the previous
 * locations (Geo_Prev_Locs), the line from the map centre to it (Geo_Cur_Line) and its course
 * (Geo_Cur_Course).
 */
public class GeolocationPresenter implements Finishable, EventListener {
	private final GeolocationManager manager;
	private final MapCanvasView map;
	private final LocationEvents locationEvents;
	private final LocationUpdater headingSource;
	private static final long RELOCK_DELAY_MS = 5000L;
	private final MapEvents mapEvents;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final DoublePoint point = new DoublePoint();
	private boolean unlocked = false;
	private boolean refreshScheduled = false;
	private boolean moving = false;
	private final Runnable relock = new Runnable() {
		@Override
		public void run() {
			refreshScheduled = false;
			setUnlocked(true);
		}
	};

	public GeolocationPresenter(CoreBuilder host, GeolocationManager manager) {
		this.manager = manager;
		this.map = host.getViewport().getMapNavigation();
		this.mapEvents = map.getListeners();
		paint.setStrokeWidth(DisplayScale.scale(2));
		paint.setStrokeCap(Paint.Cap.ROUND);
		this.locationEvents = manager.getProvider().getSourceEvents();
		this.headingSource = new LocationUpdater(host.getViewport(), manager);
	}

	public void initialize() {
		locationEvents.onFixChanged.addListener(this, 50);
		mapEvents.locationChanging.addListener(this, 50);
		mapEvents.drawOnMapInfos.addListener(this, 65);
		refresh();
	}

	@Override
	public void finish() {
		locationEvents.onFixChanged.removeListener(this);
		mapEvents.locationChanging.removeListener(this);
		mapEvents.drawOnMapInfos.removeListener(this);
		handler.removeCallbacksAndMessages(null);
		headingSource.finish();
	}

	public boolean isUnlocked() {
		return unlocked;
	}

	public void setUnlocked(boolean value) {
		if (value != unlocked) {
			unlocked = value;
			EventDispatcher.fireEvent(manager.getEvents().onLockedOnCurrentLocationFixChanged, Boolean.valueOf(value));
		}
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
	 * Locks on the position again (the map follows it) once on the main thread, however often it
	 * is asked for before it runs.
	 */
	public void scheduleRefresh() {
		if (!refreshScheduled) {
			refreshScheduled = true;
			handler.post(relock);
		}
	}

	private void showFix(NamedPoint fix) {
		if (fix == null) {
			return;
		}
		if (unlocked) {
			moving = true;
			map.moveToLocation(fix, MapCanvasView.SOURCE_API);
			moving = false;
		}
		if (manager.isLocked()) {
			headingSource.setLocation(fix, true);
		} else {
			headingSource.finish();
		}
	}

	/**
	 * The previous locations as dots, the line from the map centre, the course and the position.
	 */
	private void draw(MapProjection projection, Canvas canvas) {
		final NamedPoint fix = manager.getProvider().getLastFix();
		if (fix == null) {
			return;
		}
		final float radius = DisplayScale.scale(6);
		paint.setColor(LocationColors.lockedColor);
		if (manager.getSettings().getPrevLocs()) {
			final AltitudePointList history = manager.getProvider().getHistory();
			for (int i = 0; i < history.size(); i++) {
				projection.projectTo(history.nodeAt(i), point);
				canvas.drawCircle(point.getX(), point.getY(), radius / 2, paint);
			}
		}
		projection.projectTo(fix, point);
		if (manager.getSettings().getCurLine()) {
			final FloatPoint center = projection.getCenter();
			canvas.drawLine(center.x, center.y, point.getX(), point.getY(), paint);
		}
		// the course (Geo_Cur_Course): a short line for the arrow, or a line to the screen edge;
		// the canvas turns with the map, so the heading is drawn as it is
		final int course = manager.getSettings().getCourse();
		if (fix.hasHeading() && course != mbGeolocationCoursePreference.DISPLAY_TYPE_NONE) {
			final IntRect bounds = projection.getScreenBounds();
			final float length = course == mbGeolocationCoursePreference.DISPLAY_TYPE_LINE
					? (float) Math.hypot(bounds.right - bounds.left, bounds.bottom - bounds.top) : 4 * radius;
			final double angle = Math.toRadians(fix.getHeading());
			canvas.drawLine(point.getX(), point.getY(), point.getX() + (float) Math.sin(angle) * length, point.getY() - (float) Math.cos(angle) * length, paint);
		}
		paint.setColor(unlocked ? LocationColors.lockedColor : LocationColors.inaccurateColor);
		canvas.drawCircle(point.getX(), point.getY(), radius, paint);
	}

	@Override
	public void onEvent(EventSource2 source, EventArgs args) {
		if (source == locationEvents.onFixChanged) {
			showFix((NamedPoint) args.getFirst());
		} else if (source == mapEvents.drawOnMapInfos) {
			draw((MapProjection) args.getFirst(), (Canvas) args.getSecond());
		} else if (source == mapEvents.locationChanging && !moving) {
			// the map was moved away from the position
			setUnlocked(false);
			handler.removeCallbacks(relock);
			refreshScheduled = false;
			if (manager.getSettings().getAutoLock()) {
				handler.postDelayed(relock, RELOCK_DELAY_MS);
			}
		}
	}
}
