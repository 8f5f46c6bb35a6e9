/*
 * Describes one tile source to the map: naming and licensing text, per-level projections and tile
 * sizes indexed from 0 to getLevelCount()-1, tile validity checks, and the MapScales built from
 * its levels.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

public interface MapSource {
	
	String getId();
	
	String getDisplayName();
	
	String getDescription();
	
	String getCopyright();
	
	String getTileSuffix();
	
	boolean isOverlay();
	
	int getType();
	
	boolean isRestricted();
	
	Drawable getIcon();
	
	Coordinate getTileInfo();
	
	boolean isDynamic();
	
	ShapeList getHistory();
	
	boolean isTileValid(final Coordinate coords);
	
	MapScales getScales();
	
	CoordinateOperation getProjection(int scaleIndex);
	
	IntPoint getTileSizeAt(int scaleIndex);
	
	boolean isTileValidAt(int scaleIndex, final Coordinate level);
	
	String getTileUrlAt(int scaleIndex);
	
	int getLevelCount();
}
