/*
 * Handles a click on the workspace menu's create button by passing the stored UI context, map view
 * and completion task to the owner's showCreateDialog. The click source and index are not used.
 */
package app.landmarks;

class CreateButtonListener implements ClickListener  
{
    final WorkspaceManager owner;
	private final UiContext host;
	private final MapCanvasView mapView;
	private final Task task;
	
	CreateButtonListener(final WorkspaceManager theOwner, final UiContext uiContext, final MapCanvasView mapView, final Task task) {
		super();
        this.owner = theOwner;
		this.host = uiContext;
		this.mapView = mapView;
		this.task = task;
	}
	
	@Override
	public void onClick_UIT(final Object source, final int n) {
		owner.showCreateDialog(this.host, this.mapView, this.task);
	}
}
