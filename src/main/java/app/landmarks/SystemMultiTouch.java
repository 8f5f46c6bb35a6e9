package app.landmarks;

import android.content.Context;
import android.view.ScaleGestureDetector;

/**
 * Two-finger zoom through the platform's ScaleGestureDetector.
 */
public class SystemMultiTouch extends BaseMultiTouch implements ScaleGestureDetector.OnScaleGestureListener {
	private final ScaleGestureDetector detector;

	public SystemMultiTouch(Context context, GestureListener listener) {
		super(listener);
		this.detector = new ScaleGestureDetector(context, this);
	}

	@Override
	public void onTouchEvent(TouchEvent event, int action, int actionIndex, boolean otherV2Tracker) {
		this.detector.onTouchEvent(event.getMotionEvent());
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		startGesture();
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// The detector's factor is relative to the previous report, so the reports are multiplied.
		scaleGesture(getFactor() * detector.getScaleFactor());
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		endGesture();
	}
}
