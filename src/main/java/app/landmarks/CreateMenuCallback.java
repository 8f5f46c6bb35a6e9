/*
 * Click handler for the create entry in the center-click cell group: it notifies the group of a
 * change, then has the plugin open the create options dialog.
 */
package app.landmarks;

import android.content.Context;

class CreateMenuCallback extends ClickHandler
{
	final LandmarkCreatorController controller;
	private final CellGroup cellGroup;
	private final Context context;
	
	
	CreateMenuCallback(LandmarkCreatorController controller, Object host, CellGroup cellGroup, Context context)
	{
		super(host);
		
		this.controller=controller;
		this.cellGroup=cellGroup;
		this.context=context;
	}
	
	
	@Override
	public void handleClick(Object source, int id)
	{
		cellGroup.notifyGroupChanged();
		controller.plugin.openCreator(context);
	}
}
