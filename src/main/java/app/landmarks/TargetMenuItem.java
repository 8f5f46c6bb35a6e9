/*
 * Compact menu button that shows only a map layer's icon and gets the same click and long-click
 * handling as detail rows.
 */
package app.landmarks;

public class TargetMenuItem extends MenuItemButton
{
    public TargetMenuItem(final UiContext uiContext, final LandmarksPlugin landmarks, final CellGroupList list, final MapLayer mapLayer, final int n) {
        super(uiContext.getContext(), null);
        TargetMenuFactory.attachMenuListeners(this, uiContext, landmarks, list, mapLayer, n);
        this.setIconDrawable(mapLayer.getIcon());
    }
}
