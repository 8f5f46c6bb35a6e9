package app.landmarks;

import android.view.View;

/**
 * Deferred task that takes the animation's hardware layer off the owner's view when run.
 */
class ActionRunnable implements Runnable {

	final ViewAnimationListener owner;

	ActionRunnable(ViewAnimationListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		HardwareAccelHelper.setLayerType(owner.view, View.LAYER_TYPE_NONE);
	}
}
