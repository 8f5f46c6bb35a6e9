/*
 * Click handler for DrawableButton icons in a ButtonRow that forwards each click to a
 * ClickListener.
 */
package app.landmarks;

import android.view.View;

class IconButtonClickListener extends ViewClickListener {

	final ButtonRow owner;
	private final ClickListener listener;
	private final DrawableButton button;
	private final int position;
	
	IconButtonClickListener(ButtonRow owner,Object sender,ClickListener listener, DrawableButton button, int position) {
		super(sender);
		this.owner=owner;
		this.listener=listener;
		this.button=button;
		this.position=position;
	}
	
	@Override
	public void handleClick(View v) {
		// Skipped when listener is null; position holds the icon resource id that ButtonRow passed
		// in, and that id is what the listener receives.
		if (listener!=null) listener.onClick_UIT(button, position);
	}

}
