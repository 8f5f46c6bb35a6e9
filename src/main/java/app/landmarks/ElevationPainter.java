/*
 * Base for elevation tile painters. It holds one non-antialiased Paint whose alpha follows the
 * layer alpha. Saturation, brightness, contrast, blend mode, inversion, offset and colour filter
 * are accepted but ignored, and report neutral values. Subclasses draw with this paint, and the
 * tile source reported is the map item they were built for.
 */
package app.landmarks;

import android.graphics.Paint;

public abstract class ElevationPainter implements TileLayerSettings {
	protected final Paint paint = new Paint();
	protected final ElevationMapItem mapItem;
	/**
	 * On the 0 to 255 alpha scale, 127 is about half opacity.
	 */
	protected int alpha = 127; // about 50% initially
	
	public ElevationPainter(final ElevationMapItem mapItem) {
		this.mapItem = mapItem;
		paint.setAntiAlias(false);
		paint.setAlpha(alpha);
	}
	
	@Override
	public void initialize() { AppLog.debugProperty(this, "initialize_BT"); }
	@Override
	public void destroy() { AppLog.debugDestructor(this); }
	
	/**
	 * These setters store nothing, so the matching getters always report 0, false or null whatever
	 * was set.
	 */
	@Override
	public void setSaturation(int value) {}
	@Override
	public int getSaturation() { return 0; }
	
	@Override
	public void setBrightness(int value) {}
	@Override
	public int getBrightness() { return 0; }
	
	@Override
	public void setContrast(int value) {}
	@Override
	public int getContrast() { return 0; }
	
	@Override
	public void setBlendMode(int mode) {}
	@Override
	public int getBlendMode() { return 0; }
	
	@Override
	public void setInvert(boolean value) {}
	@Override
	public boolean isInvert() {	return false; }
	
	@Override
	public int getOffset() {	return 0; }

	@Override
	public void setColorFilter(ColorRange value, boolean enabled) {}
	@Override
	public ColorRange getColorFilter() { return null; }
	@Override
	public boolean isColorFilterEnabled() { return false; }

	@Override
	public MapSource getTileSource () { return mapItem; }
	
	@Override
	public int getAlpha() { return alpha; }
	@Override
	public void setAlpha(final int value) {
		alpha = value;
		paint.setAlpha(alpha);
	}
}
