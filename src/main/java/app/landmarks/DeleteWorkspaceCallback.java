/*
 * Progress-dialog action that deletes one workspace while holding the manager's lock.
 * SwitchWorkspaceCallback takes the same lock, so a delete and a switch do not overlap.
 */
package app.landmarks;

class DeleteWorkspaceCallback implements ProgressAction
{
    final WorkspaceManager owner;
	private final NamedValue2 workspace;
	private final MapCanvasView mapView;
	
	DeleteWorkspaceCallback(final WorkspaceManager owner, final NamedValue2 workspace, final MapCanvasView mapView) {
		super();
        this.owner = owner;
		this.workspace = workspace;
		this.mapView = mapView;
	}
	
	@Override
	public void execute(final ProgressDialog dialog) {
		synchronized (owner.lock) {
		    owner.deleteWorkspace(dialog, this.workspace, this.mapView);
	    }
	}
}
