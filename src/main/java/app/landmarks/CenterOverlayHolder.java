/*
 * Keeps at most one centre overlay for a map view and swaps it when a different layer id is
 * requested. Any non-null id creates a CenterPointOverlay, and null removes the overlay.
 */
package app.landmarks;

public class CenterOverlayHolder {
	private final MapCanvasView mapLayer;
	private CenterOverlay overlay = null;

	public CenterOverlayHolder(MapCanvasView mapLayer) {
        this.mapLayer = mapLayer;
    }

    private CenterOverlay createOverlay(String layerId) {
        return (layerId == null)
            ? null
            : new CenterPointOverlay( this.mapLayer );
    }

    private String getOverlayId() {
        return (this.overlay == null)
            ? null
            : this.overlay.getLayerId();
    }

    /**
     * The id is compared case-insensitively, so with "p_center" current, asking for "P_CENTER"
     * keeps it. Asking for null closes it and leaves no overlay. Any other id closes it and builds
     * a fresh one.
     */
    public void setCenterOverlay(String layerId) {
        if (!StringUtils.equalsIgnoreCaseNullSafe( layerId, getOverlayId())) {
        	this.overlay = (CenterOverlay) Releaser.closeQuietly( this.overlay );
        	this.overlay = createOverlay( layerId );
        }
    }
}
