package app.landmarks;

import android.view.View;

/**
 * Gives the animated view a hardware layer while the animation runs; ActionRunnable takes it away
 * at the end.
 */
class AnimationStartRunnable implements Runnable {

	final ViewAnimationListener owner;

	AnimationStartRunnable(ViewAnimationListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		HardwareAccelHelper.setLayerType(owner.view, View.LAYER_TYPE_HARDWARE);
	}
}
