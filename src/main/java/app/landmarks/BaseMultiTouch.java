package app.landmarks;

/**
 * A two-finger zoom detector. It reports the gesture start, the scale factor since the start, and
 * at the end whether the gesture enlarged (STATE_CHANGE), reduced (STATE_END) or kept the scale
 * (STATE_START).
 */
public abstract class BaseMultiTouch implements TouchTracker {
	protected final GestureListener listener;
	private boolean active = false;
	private float factor = 1f;

	protected BaseMultiTouch(GestureListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean isActive() {
		return this.active;
	}

	protected float getFactor() {
		return this.factor;
	}

	protected void startGesture() {
		this.active = true;
		this.factor = 1f;
		this.listener.onGestureStart(this);
	}

	protected void scaleGesture(float factor) {
		this.factor = factor;
		this.listener.onGestureScale(this, factor);
	}

	protected void endGesture() {
		if (this.active) {
			this.active = false;
			Integer state = this.factor > 1f ? GestureListener.STATE_CHANGE : (this.factor < 1f ? GestureListener.STATE_END : GestureListener.STATE_START);
			this.listener.onGestureStateChange(this, state);
		}
	}
}
