package app.landmarks;

class SwitchWorkspaceCallback implements ProgressAction
{
    final WorkspaceManager owner;
	private final NamedValue2 workspace;
	private final MapCanvasView mapView;
	
	SwitchWorkspaceCallback(final WorkspaceManager owner, final NamedValue2 workspace, final MapCanvasView mapView) {
		super();
        this.owner = owner;
		this.workspace = workspace;
		this.mapView = mapView;
	}
	
	@Override
	public void execute(final ProgressDialog dialog) {
		// Uses the same lock as deletion, so the save, swap and restore sequence runs one at a
		// time.
		synchronized (owner.lock) {
		    owner.switchTo(dialog, this.workspace, this.mapView);
	    }
	}
}
