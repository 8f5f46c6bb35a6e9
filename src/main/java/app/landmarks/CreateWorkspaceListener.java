/*
 * Receives the button press from the new-workspace dialog. On the positive code it reads the typed
 * name and asks the owner to create that workspace and then switch to it.
 */
package app.landmarks;

class CreateWorkspaceListener implements ClickListener
{
    final WorkspaceManager owner;
	private final ContextDispatcher host;
	private final MapCanvasView mapView;
	private final Task task;
	
	CreateWorkspaceListener(final WorkspaceManager owner, final ContextDispatcher host, final MapCanvasView mapView, final Task task) {
		super();
        this.owner = owner;
		this.host = host;
		this.mapView = mapView;
		this.task = task;
	}
	
	@Override
	public void onClick_UIT(final Object dialog, final int which) {
	    // Only button code -1 creates a workspace. Every other code returns without doing
	    // anything.
	    if (which == -1) {
		    // The source is cast to NewWorkspaceDialog, so this listener works only when it is
		    // attached to that dialog, as showCreateDialog does.
		    final NewWorkspaceDialog nwwDialog = (NewWorkspaceDialog)dialog; 
		    owner.createWorkspace(host, mapView, nwwDialog.getName(), task);
	    }
	}
}
