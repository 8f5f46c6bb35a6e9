/*
 * Long-click handler for a target row. An editable layer is deselected; otherwise a loaded layer
 * is activated. Then the menu list is refreshed and the map redrawn.
 */
package app.landmarks;

import android.view.View;

class TargetLongClickListener implements View.OnLongClickListener
{
    private final UiContext menuHost;
    private final LandmarksPlugin landmarksPlugin;
    private final CellGroupList menuParent;
    private final MapLayer target;
    
    TargetLongClickListener(final MapLayer target, final UiContext menuHost, final LandmarksPlugin landmarksPlugin, final CellGroupList menuParent) {
        this.target = target;
        this.menuHost = menuHost;
        this.landmarksPlugin = landmarksPlugin;
        this.menuParent = menuParent;
    }
    
    public boolean onLongClick(final View view) {
        // Any failure is logged silently. The method always returns true, which marks the long
        // click as consumed so no ordinary click follows it on Android.
        try {
            if (this.target.isEditable()) {
                this.target.onDeselect(OverlayRequest.ofWithFactory(this.menuHost, this.landmarksPlugin.getSelector()));
            }
            else if (this.target.isLoaded()) {
                this.target.activate(OverlayRequest.ofWithFactory(this.menuHost, this.landmarksPlugin.getSelector()));
            }
            this.menuParent.notifyChanged();
            this.landmarksPlugin.getMapView().getMapNavigation().invalidateCanvas();
        }
        catch (Throwable t) {
            AppLog.logSilentException(this, t, "onLongClick");
        }
        return true;
    }
}
