/*
 * Describes a built-in world source with one world projection for each zoom level from 1 to 20 and
 * the same tile size at every level. It builds a MapScales table when it is constructed. The
 * remaining getters return fixed values or null, and every tile counts as valid.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * Default base map source with one projection per zoom level and 256x256 pixel tiles.
 */
public class BaseMapSource implements MapSource {
	
	private final ArrayList<CoordinateOperation> levels = new ArrayList<CoordinateOperation>();
	private final IntPoint tileSize = new IntPoint(256, 256);
	
	protected final MapScales scales;
	
	
	/**
	 * Level index 0 holds zoom getMinZoom(), so the defaults give 20 levels, with index 19 being
	 * zoom 20.
	 */
	public BaseMapSource() {
		for (int level = getMinZoom(); level <= getMaxZoom(); ++level) {
			levels.add(ZoomResolutions.worldTransform(level));
		}
		
		// This must come after the loop, because MapScales reads this source's level count,
		// projections, tile sizes and tile info.
		scales = new MapScales(this);
	}
	
	protected int getMinZoom() {
		return 1;
	}
	
	protected int getMaxZoom() {
		return 20;
	}
	
	@Override
	public MapScales getScales() {
		return scales;
	}
	
	@Override
	public final int getLevelCount() {
		return levels.size();
	}
	
	@Override
	public String toString() {
		return getDisplayName();
	}
	
	@Override
	public String getId() {
		return "BASE";
	}
	
	@Override
	public String getDisplayName() {
		return "BaseMap";
	}
	
	@Override
	public String getCopyright() {
		return "-";
	}
	
	@Override
	public String getDescription() {
		return null;
	}
	
	@Override
	public String getTileSuffix() {
		return null;
	}
	
	@Override
	public boolean isOverlay() {
		return true;
	}
	
	@Override
	public int getType() {
		return 0;
	}
	
	@Override
	public boolean isRestricted() {
		return false;
	}
	
	@Override
	public Drawable getIcon() {
		return null;
	}
	
	@Override
	public Coordinate getTileInfo() {
		return createTileInfo();
	}
	
	/**
	 * getTileInfo returns whatever this returns, so null here; MapScales passes that value to each
	 * projection's getScale.
	 */
	public AltitudePoint createTileInfo() {
		return null;
	}
	
	@Override
	public boolean isDynamic() {
		return false;
	}
	
	@Override
	public ShapeList getHistory() {
		return null;
	}
	
	@Override
	public boolean isTileValid(final Coordinate coords) {
		return true;
	}
	
	@Override
	public CoordinateOperation getProjection(final int level_index) {
		return levels.get(level_index);
	}
	
	@Override
	public IntPoint getTileSizeAt(final int level_index) {
		// A single shared IntPoint serves every level.
		return tileSize;
	}
	
	@Override
	public boolean isTileValidAt(final int level_index, final Coordinate level) {
		return isTileValid(level);
	}
	
	@Override
	public String getTileUrlAt(final int level_index) {
		return null;
	}
}
