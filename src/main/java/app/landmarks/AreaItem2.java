/*
 * One map source offered for download, with its selection, chosen zoom level and estimated tile
 * count. setScale and setBounds each recompute the estimate by summing the tiles that cover the
 * bounds at every level from 0 to the chosen one. SizeEstimatorTask fills sizeStatus, which
 * AreaListAdapter multiplies by the tile count to show a size.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

public class AreaItem2 {

    private final OnlineMapItem area;
    private final MapScales tileScheme;
    /**
     * -1 means not estimated yet and is the only value SizeEstimatorTask handles. -2 marks a
     * failed estimate. A positive value is multiplied by the tile count to give the shown size.
     */
    private int sizeStatus = -1;
    private PointRect bounds = null;
    private boolean selected = true;
    private double scale = 0;
    private int zoomLevel = 0;
    private long estimatedSize = 0;
    private final boolean unrestricted;

    public AreaItem2(OnlineMapItem area, boolean unrestricted) {
        this.area = area;
        this.unrestricted = unrestricted;

        tileScheme = area.getScales();

        // Items start selected unless locked, so locked sources are never picked by default.
        if (isLocked()) {
            selected = false;
        }
    }

    public String getName() {
        return area.getName();
    }

    public Drawable getIcon() {
        return area.getIcon();
    }

    public OnlineMapItem getArea() {
        return area;
    }

    public MapScales getScheme() {
        return tileScheme;
    }

    public void setSizeStatus(int sizeStatus) {
        this.sizeStatus = sizeStatus;
    }

    public int getSizeStatus() {
        return sizeStatus;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Restricted sources are locked while the limitations flag is in the unique set. Otherwise an
     * item is locked unless it was created as unrestricted.
     */
    public boolean isLocked() {
        if (AppEnvironment.uniqueSet.contains("Core.GoogleMapsLimitations") && area.isRestricted()) {
            return true;
        }
        else {
            return !unrestricted;
        }
    }

    public void setScale(double scale) {
        this.scale = scale;
        // The zoom level is the scheme's index for this scale; the estimate then counts every
        // level from 0 to it.
        this.zoomLevel = tileScheme.indexOfScale(scale);

        _updateCountEstimation();
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public void setBounds(PointRect bounds) {
        this.bounds = bounds;

        _updateCountEstimation();
    }

    public PointRect getBounds() {
        return bounds;
    }

    private void _updateCountEstimation() {
        // Reset first, so the estimate is 0 while no bounds are set.
        estimatedSize = 0;

        if (bounds != null) {
            AppLog.debugProperty(this, "_updateCountEstimation(" + bounds + ", " + zoomLevel + ")");

            // Example: zoomLevel 2 sums levels 0, 1 and 2. A range from (3,5) to (4,7) adds
            // (1+1)*(2+1) = 6 tiles, since both edges are counted. The long cast keeps large
            // ranges from overflowing int.
            for (int i = 0; i <= zoomLevel; ++i) {
                IntRect tileRange = computeTileRange(bounds, i);
                estimatedSize += ((long)tileRange.getWidth() + 1) * (tileRange.getHeight() + 1);
            }
        }

        AppLog.debugValue(this, "  -> ESTIMATE = " + estimatedSize);
    }

    public long getEstimatedSize() {
        return estimatedSize;
    }

    /**
     * Converts the bounds' corners to tile indices with the source's projection for the given
     * level.
     */
    public IntRect computeTileRange(PointRect bounds, int zoomLevel) {
        CoordinateOperation tileScheme = area.getProjection(zoomLevel);
        IntRect result = new IntRect();

        DoublePoint pm = new DoublePoint();
        // The (left, top) corner gives left and top, and the (right, bottom) corner gives right and bottom.
        tileScheme.transformPoint(bounds.left, bounds.top, pm);
        result.left = MathUtil.toInt(pm.x);
        result.top = MathUtil.toInt(pm.y);

        DoublePoint pM = new DoublePoint();
        tileScheme.transformPoint(bounds.right, bounds.bottom, pM);
        result.right = MathUtil.toInt(pM.x);
        result.bottom = MathUtil.toInt(pM.y);

        return result;
    }
}
