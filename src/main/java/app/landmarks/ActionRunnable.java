package app.landmarks;

/**
 * Deferred task that applies ViewAnimations to the owner's view when run.
 */
class ActionRunnable implements Runnable {

	final ViewAnimationListener owner;

	ActionRunnable(ViewAnimationListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		ViewAnimations.apply(owner.view, 0, null);
	}
}
