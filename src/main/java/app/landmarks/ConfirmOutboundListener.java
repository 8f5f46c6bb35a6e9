/*
 * Handles the buttons of the out-of-bounds dialog that MapDisplayController.displayMap shows. Yes
 * runs the display action at the source's tile-info coordinate, and No runs it with a null
 * coordinate. Either one then runs the follow-up task, and any other button does nothing.
 */
package app.landmarks;

import android.content.DialogInterface;

class ConfirmOutboundListener extends DialogClickListener
{
	final MapDisplayController controller;
	private final MapDisplayAction action;
	private final UiContext ui;
	private final MapSource source;
	private final int flags;
	private final Task task;

	ConfirmOutboundListener( MapDisplayController controller, Object lock, MapDisplayAction action, UiContext ui, MapSource source, int flags, Task task )
	{
		super( lock );
		
		this.controller = controller;
		this.action = action;
		this.ui = ui;
		this.source = source;
		this.flags = flags;
		this.task = task;
	}

	@Override
	public void handleClick( DialogInterface button, int which )
	{
		if( which == DialogInterface.BUTTON_POSITIVE )
		{
			// slide map
			action.perform( ui, source, source.getTileInfo(), flags );
			// In both branches the follow-up task runs only after the map has been handed to the
			// display action.
			Tasks.execute( task );
		} else
		if( which == DialogInterface.BUTTON_NEGATIVE )
		{
			// do not slide
			action.perform( ui, source, null, flags );
			Tasks.execute( task );
		}
	}
}
