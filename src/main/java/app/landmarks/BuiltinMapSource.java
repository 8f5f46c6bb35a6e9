package app.landmarks;

import android.graphics.drawable.Drawable;

/**
 * A map computed from the elevation data of the current workspace (heights, terrain, hillshade,
 * contours, slopes, local heights). Overlays are drawn over the base map; the others replace it.
 */
public class BuiltinMapSource extends ElevationMapItem {
	private final WorkspaceManager workspaceManager;
	private final boolean overlay;

	public BuiltinMapSource(final WorkspaceManager workspaceManager, final String name, final String title, final Drawable icon, final boolean overlay) {
		super(name, title, icon);
		this.workspaceManager = workspaceManager;
		this.overlay = overlay;
	}

	@Override
	public boolean isOverlay() {
		return overlay;
	}

	/**
	 * Enabled once the current workspace holds elevation data to compute the map from.
	 */
	@Override
	public boolean isEnabled() {
		return DemStoreManager.create(ElevationLayer2.getDemPath(workspaceManager.getCurrentWorkspace())).hasStoredData();
	}
}
