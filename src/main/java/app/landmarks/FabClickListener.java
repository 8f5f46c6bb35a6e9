/*
 * Click listener for the floating action button built by FloatingActionHandler; each click calls
 * that handler's onFabClick.
 */
package app.landmarks;

import android.view.View;

class FabClickListener extends ViewClickListener {
	final FloatingActionHandler owner;

	FabClickListener(FloatingActionHandler owner, Object sender) {
		super(sender);
		this.owner = owner;
	}

	@Override
	public void handleClick(View view) {
		this.owner.onFabClick();
	}
}
