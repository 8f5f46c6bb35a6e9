/*
 * Click listener that opens a LandmarkContextMenu2 for one map layer at its index, hosted in the
 * given UI context with the plugin's selector.
 */
package app.landmarks;

import android.view.View;

import java.util.Objects;

class TargetClickListener extends ViewClickListener
{
    private final LandmarksPlugin landmarksPlugin;
    private final UiContext menuHost;
    private final CellGroupList menuParent;
    private final MapLayer target;
    private final int index;
    
    TargetClickListener(final Object o, final LandmarksPlugin landmarksPlugin, final UiContext menuHost, final CellGroupList menuParent, final MapLayer target, final int index) {
        super(o);
        this.landmarksPlugin = landmarksPlugin;
        this.menuHost = menuHost;
        this.menuParent = menuParent;
        this.target = target;
        this.index = index;
    }
    
    @Override
    public void handleClick(final View view) {
        // The menu parent must be non-null, or requireNonNull throws here on click.
        // GroupListNotifier pairs the parent list with this listener as the overlay's primary
        // style.
        new LandmarkContextMenu2(this.landmarksPlugin, OverlayRequest.ofWithFactory(this.menuHost, this.landmarksPlugin.getSelector()).setPrimaryStyle(new GroupListNotifier(Objects.requireNonNull(this.menuParent), this)), this.target, this.index).show();
    }
}
