/*
 * Wraps another overlay and forwards its priority and drawing, but always reports itself enabled
 * whatever the wrapped overlay's isEnabled says.
 */
package app.landmarks;

import android.graphics.Canvas;

public class DelegatingTileOverlay implements CanvasTileOverlay {
	final CanvasTileOverlay delegate;
	
	public DelegatingTileOverlay(CanvasTileOverlay delegate) {
		this.delegate = delegate;
	}
	
	@Override
	public int getPriority() {
		return this.delegate.getPriority();
	}
	
	@Override
	public boolean isEnabled() {
		return true;
	}
	
	@Override
	public void draw(MapTile tile, Canvas canvas) {
		this.delegate.draw(tile, canvas);
	}
}
