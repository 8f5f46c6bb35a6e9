/*
 * Transition epicenter callback that returns the fixed rectangle given at construction for any
 * transition.
 */
package app.landmarks;

import android.graphics.Rect;
import android.transition.Transition;

final class RectEpicenterCallback extends Transition.EpicenterCallback {

	final Rect epicenter;

	RectEpicenterCallback( Rect epicenter) {
		super();
		this.epicenter = epicenter;
	}

	@Override
	public Rect onGetEpicenter( Transition transition) {
		return this.epicenter;
	}

}
