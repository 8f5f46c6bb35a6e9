/*
 * Contract for a tile source: layers read by index from 0 up to getLayerCount() minus one, plus
 * the owning provider and the display metadata that AbstractTileSource supplies.
 */
package app.landmarks;

public interface TileSource2 {
    TileLayer getLayer(int index);

    int getLayerCount();

    TileProvider getProvider();

    String getId();

    String getName();

    String getShortName();

    int getMinZoom();

    String getLegendUrl();

    String getKey();

    boolean isHidden();

    boolean isSelected();

    int getMaxZoom();

    boolean isEnabled();

    boolean isVisible();

    int getSortOrder();

    String getPreviewUrl();

    String getPreviewLocation();

    ShapeList getOverlays();
}
