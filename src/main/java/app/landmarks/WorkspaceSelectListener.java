/*
 * Handles picking a row in the workspace menu by switching to the workspace bound to that row.
 */
package app.landmarks;

class WorkspaceSelectListener implements ItemSelectListener
{
    final WorkspaceManager owner;
	private final UiContext host;
	private final MapCanvasView mapView;
	private final Task task;
	
	WorkspaceSelectListener(final WorkspaceManager owner, final UiContext uiContext, final MapCanvasView mapView, final Task task) {
		super();
        this.owner = owner;
		this.host = uiContext;
		this.mapView = mapView;
		this.task = task;
	}
	
	@Override
	public void onItemSelected_UIT(final ActionDialog dialog, final ListItem item, final int position) {
	    // The item was bound to its workspace in populateMenu. A reference-equal match with the
	    // current workspace means no switch is started.
	    final NamedValue2 workspace = item.getAs(NamedValue2.class);
	    if (workspace != owner.currentWorkspace) {
	    	owner.showSwitchMenu(host, workspace, mapView, task);	    	
	    }
	}
}
