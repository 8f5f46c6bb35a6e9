/*
 * Click handler for text buttons in a ButtonRow that forwards each click to a ClickListener
 * together with the button and an int id.
 */
package app.landmarks;

import android.view.View;
import android.widget.Button;

class ButtonClickListener extends ViewClickListener {

	final ButtonRow owner;
	private final ClickListener listener;
	private final Button button;
	private final int position;
	
	ButtonClickListener(ButtonRow owner,Object sender,ClickListener listener, Button button, int position) {
		super(sender);
		this.owner=owner;
		this.listener=listener;
		this.button=button;
		this.position=position;
	}
	
	@Override
	public void handleClick(View v) {
		// A null listener turns the click into a no-op; ButtonRow passes the button's text
		// resource id as position, so that id is what the listener receives.
		if (listener!=null) listener.onClick_UIT(button, position);
	}}
