/*
 * Map layer contract: the layer draws through a projection onto a canvas, takes a style store, and
 * exposes its data, renderer and label.
 */
package app.landmarks;

import android.graphics.Canvas;

public interface MapLayer extends CanvasTileOverlay, ItemState {
    boolean isActive();
    void draw(MapProjection projection, Canvas canvas);
    void setStyle(ValueStore style);

    Entity getTrackData();
    PointRect getRenderer();
    Entity getFeature(Class type);
    CharSequence getLabel();
    void setVisible(boolean visible);
}
