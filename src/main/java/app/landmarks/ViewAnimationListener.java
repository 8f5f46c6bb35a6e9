package app.landmarks;

import android.view.View;
import android.view.animation.Animation;

class ViewAnimationListener implements Animation.AnimationListener {

	private Animation.AnimationListener delegate = null;
	private boolean started = false;
	View view = null;

	public ViewAnimationListener(View view, Animation animation) {
		super();
		// With a null view or animation the listener does nothing of its own, and the second
		// constructor also drops the delegate.
		if (view != null && animation != null)
			this.view = view;
	}

	public ViewAnimationListener(View view, Animation animation,
			Animation.AnimationListener delegate) {
		super();
		if (view != null && animation != null) {
			this.delegate = delegate;
			this.view = view;
		}
	}

	/**
	 * Notifies the start of the animation.
	 * 
	 * @param animation
	 *            The started animation.
	 */
	@Override
	public void onAnimationStart(Animation animation) {
		if (view != null) {
			// Recorded so the end callback posts only when the start callback posted.
			started = ChartView.needsLayerUpdate(view, animation);
			if (started) {
				view.post(new AnimationStartRunnable(this));
			}
		}
		if (delegate != null)
			delegate.onAnimationStart(animation);
	}

	/**
	 * Notifies the end of the animation.
	 * 
	 * @param animation
	 *            The animation which reached its end.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		if (view != null && started) {
			view.post(new ActionRunnable(this));
		}
		if (delegate != null)
			delegate.onAnimationEnd(animation);
	}

	/**
	 * Notifies the repetition of the animation.
	 * 
	 * @param animation
	 *            The animation which was repeated.
	 */
	@Override
	public void onAnimationRepeat(Animation animation) {
		// Repeats are only forwarded.
		if (delegate != null)
			delegate.onAnimationRepeat(animation);
	}

}
