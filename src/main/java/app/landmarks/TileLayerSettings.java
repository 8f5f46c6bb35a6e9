/*
 * Contract for one map tile layer: its lifecycle through initialize and Destroyable, the source it
 * draws, display settings each paired with a getter, and drawTile to paint one map tile onto a
 * canvas.
 */
package app.landmarks;

import android.graphics.Canvas;

public interface TileLayerSettings extends Destroyable {
	void initialize();

	
	void setAlpha(int alpha);
	
	void setInvert(boolean invert);
	
	MapSource getTileSource();
	
	void setColorFilter(ColorRange colorRange, boolean enabled);
	
	void setBlendMode(int blendMode);
	
	void drawTile(MapTile tile, Canvas canvas);
	
	void setSaturation(int saturation);
	
	void setBrightness(int brightness);
	
	void setContrast(int contrast);
	
	ColorRange getColorFilter();
	
	boolean isColorFilterEnabled();
	
	int getAlpha();
	
	int getBlendMode();
	
	int getSaturation();
	
	int getBrightness();
	
	int getContrast();
	
	boolean isInvert();
	
	int getOffset();
}
