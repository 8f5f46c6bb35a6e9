package app.landmarks;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Two-finger zoom from the distance between the first two pointers, for platforms without
 * ScaleGestureDetector.
 */
public class BuiltInMultiTouch extends BaseMultiTouch {
	private final float minSpan;
	private float startSpan = 0f;

	public BuiltInMultiTouch(Context context, GestureListener listener) {
		super(listener);
		// 10 dp, so that two fingers put down together do not start a gesture.
		this.minSpan = 10f * ResourceUtils.getDensity(context);
	}

	@Override
	public void onTouchEvent(TouchEvent event, int action, int actionIndex, boolean otherV2Tracker) {
		switch (action) {
			case MotionEvent.ACTION_POINTER_DOWN:
				if (event.getPointerCount() == 2) {
					this.startSpan = span(event);
					if (this.startSpan > this.minSpan) {
						startGesture();
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (isActive() && event.getPointerCount() >= 2) {
					scaleGesture(span(event) / this.startSpan);
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				endGesture();
				break;
			default:
				break;
		}
	}

	private static float span(TouchEvent event) {
		float dx = event.getX(1) - event.getX(0);
		float dy = event.getY(1) - event.getY(0);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
}
