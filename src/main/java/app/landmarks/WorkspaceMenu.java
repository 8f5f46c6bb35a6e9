/*
 * Action dialog for the workspace menu. It supplies a WorkspaceListAdapter for its items, so each
 * row can show its folder size.
 */
package app.landmarks;

import android.content.Context;

class WorkspaceMenu extends ActionDialog {
    
    final WorkspaceManager manager;
    
    WorkspaceMenu(WorkspaceManager owner, Context context) {
        super(context);
        manager = owner;
    }
    
    @Override
    protected ItemListAdapter createAdapter(){
        return new WorkspaceListAdapter(context, items);
    }
}
