/*
 * Runs after the user confirms a delete. It reaches the workspace manager through the listener and
 * asks it to delete whichever workspace is current when the task runs.
 */
package app.landmarks;

class DeleteConfirmTask extends SafeTask
{
    final DeleteButtonListener listener;
	private final UiContext host;
	private final MapCanvasView mapView;
	private final Task task;
	
	DeleteConfirmTask(final DeleteButtonListener theListener, final Object owner, final UiContext uiContext, final MapCanvasView mapView, final Task task) {
		super(owner);
        listener = theListener;
		this.host = uiContext;
		this.mapView = mapView;
		this.task = task;
	}
	
	@Override
	public void runTask() {
		this.listener.owner.confirmDelete(this.host, this.listener.owner.currentWorkspace, this.mapView, this.task);
	}
}
