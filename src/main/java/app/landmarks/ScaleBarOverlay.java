/*
 * Draws the metric grid labels of the overlay entry found at the tile's position, using that
 * entry's projection and clip bounds, only at heights at or above zoom 2; tiles without an entry
 * get nothing.
 */
package app.landmarks;

import android.graphics.Canvas;

public class ScaleBarOverlay extends DistanceScaleLabel {

    protected final OverlayModel overlayModel;

    public ScaleBarOverlay(String painterId, MapCanvasView canvasView, int layerId, OverlayModel overlayModel) {
        // No coordinate system or pole is passed; each draw supplies the entry's projection
        // instead.
        super(painterId, canvasView, layerId, new AxisOrder(), null, null);
        this.overlayModel = overlayModel;
    }

    @Override
    public void draw(MapTile tileInfo, Canvas canvas) {
        MapProjection projection = tileInfo.getTask();
        if (projection.getHeight() >= ZoomResolutions.resolutionZoom2) {
            OverlayEntry labelOrder = overlayModel.lookup(projection.getQuad().getBounds().toPoint());
            if (labelOrder != null) {
                drawGrid(tileInfo, canvas, labelOrder.projection, labelOrder.clip.getBounds());
            }
        }
    }

}
