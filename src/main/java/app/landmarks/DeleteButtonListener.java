/*
 * Handles the workspace menu's delete button. It asks the user to confirm deleting the owner's
 * current workspace and names that workspace in the prompt; the deletion itself runs later in
 * DeleteConfirmTask.
 */
package app.landmarks;

class DeleteButtonListener implements ClickListener 
{
    final WorkspaceManager owner;
	private final UiContext host;
	private final MapCanvasView mapView;
	private final Task task;
	
	DeleteButtonListener(final WorkspaceManager theOwner, final UiContext uiContext, final MapCanvasView mapView, final Task task) {
		super();
        this.owner = theOwner;
		this.host = uiContext;
		this.mapView = mapView;
		this.task = task;
	}
	
	@Override
	public void onClick_UIT(final Object source, final int n) {
        // The listener is passed twice: once as the back-reference the task uses to reach the
        // owner, and once as the task's owner object.
        final DeleteConfirmTask confirmTask = new DeleteConfirmTask(this, this, this.host, this.mapView, this.task);
        // populateMenu adds this button only while the current workspace is not the default one,
        // so the name shown is never the default's.
        Dialogs.confirmDeleteNamed(this.host, confirmTask, this.owner.currentWorkspace.getName());
	}
}
