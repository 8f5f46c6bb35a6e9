/*
 * On click, opens the workspace manager's menu for the explorer's activity and the map canvas,
 * passing a task that clears the explorer's selection.
 */
package app.landmarks;

import java.util.Objects;

class SettingsClickListener implements ClickListener
{
    final StorageSettingsRow row;
    private final WorkspaceManager workspaceManager;
    private final Explorer explorer;
    private final MapCanvasView canvas;
    SettingsClickListener(StorageSettingsRow row, WorkspaceManager workspaceManager, Explorer explorer, MapCanvasView canvas ) {
       this.row = row;
        this.workspaceManager = workspaceManager;
        this.explorer = explorer;
        this.canvas = canvas;
    }
    @Override
    public void onClick_UIT(Object obj, int i)
    {
        // requireNonNull throws NullPointerException at click time if explorer is null.
        workspaceManager.populateMenu(this.explorer.getActivity(),this.canvas,new ClearSelectionNowTask(Objects.requireNonNull(this.explorer),this));
    }
}
