/*
 * A scale bar preview for an area row. Brackets at or below the area's chosen zoom level are
 * painted red when its tile estimate exceeds the feature's queue limit, and green otherwise.
 * Brackets above that level keep the paint's original color.
 */
package app.landmarks;

import android.graphics.Canvas;

public class AreaTileDrawable extends MarkerScaleBarDrawable {

    private final AreaItem2 area;
    private final int originalColor;

    public AreaTileDrawable(MapCanvasView canvas, AreaItem2 area) {
        super(canvas, area.getScheme());

        this.area = area;

        // Saved so brackets above the chosen level can go back to the default color after the
        // shared paint was recolored.
        originalColor = fillPaint.getColor();
    }

    @Override
    protected void drawBracket(
            Canvas canvas, float brackX, float brackY, float brackLen, int zoomLevel) {
        if (zoomLevel <= area.getZoomLevel()) {
            if (area.getEstimatedSize() > AreaDownloaderFeature.maxQueueSize) {
                fillPaint.setColor(0xFFFF0000);
            }
            else {
                fillPaint.setColor(0xFF32CD32);
            }
        }
        else {
            fillPaint.setColor(originalColor);
        }

        super.drawBracket(canvas, brackX, brackY, brackLen, zoomLevel);
    }
}
