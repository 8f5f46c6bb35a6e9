/*
 * Contract for an overlay with a priority that paints onto a map tile's canvas.
 */
package app.landmarks;

import android.graphics.Canvas;

public interface CanvasTileOverlay extends Prioritized {
	boolean isEnabled();
	
	void draw(MapTile tile, Canvas canvas);
}
