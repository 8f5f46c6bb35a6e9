/*
 * Adapts a TileSource2 record to the MapSource and CacheableSource interfaces: flags and names map
 * onto info's getters, and per-level queries go through info.getLayer(level). Sources compare
 * equal by getId, and an optional TileSourceList of overlays can be attached.
 */
package app.landmarks;

public abstract class TileSource3 implements MapSource, CacheableSource
{
	protected final TileSource2 info;
	protected TileSourceList overlays = null;
	/**
	 * Built in the constructor from this object, before any subclass constructor body runs.
	 */
	protected final MapScales adapter;

	@Override
	public Coordinate getTileInfo()
	{
		return getTileCoder();
	}

	public TileSource3(TileSource2 data)
	{
		this.info = data;
		this.adapter = new MapScales(this);
	}

	@Override public boolean equals(Object o)
	{
		// Equality ignores the concrete subclass and compares only getId values; null or other
		// types give false.
		return o instanceof TileSource3 && this.isSameSource((TileSource3)o);
	}

	public boolean isSameSource(TileSource3 that)
	{
		return that != null && this.getId().equals(that.getId());
	}

	public TileSource2 getInfo()
	{
		return info;
	}

	public boolean hasOverlays()
	{
		return overlays != null;
	}

	public TileSourceList getOverlays()
	{
		return overlays;
	}

	public void setOverlays(TileSourceList overlays)
	{
		this.overlays = overlays;
	}

	@Override public boolean isRestricted() { return info.isHidden(); }
	@Override public boolean isOverlay() { return true; }
	/**
	 * The ' *deprecated*' suffix appears only while trace logging is on and info.isSelected() is
	 * true, the same flag isDeprecated reports.
	 */
	@Override public String getDisplayName() { return AppLog.traceEnabled && info.isSelected() ? info.getName() + " *deprecated*" : info.getName(); }
	@Override public String getTileSuffix() { return info.getShortName(); }
	@Override public String getCopyright() { return info.getKey(); }
	public boolean isDeprecated() { return info.isSelected(); }

	public boolean isTransparent() { return info.isEnabled(); }
	@Override public boolean isDynamic() { return info.isVisible(); }
	@Override public int getType() { return info.getSortOrder(); }
	@Override public MapScales getScales() { return adapter; }

	@Override
	public ShapeList getHistory()
	{
		return info.getOverlays();
	}

	@Override
	public boolean isTileValid(Coordinate coord)
	{
		return info.getOverlays().allContain(coord);
	}

	public GeoPoint getTileCoder()
	{
		return info.getOverlays().getOrigin();
	}

	@Override
	public boolean isTileValidAt(int zoom, Coordinate coord)
	{
		// The zoom is ignored, so validity is the same at every level.
		return isTileValid(coord);
	}

	public int getTileWidth(int level)
	{
		// Returns the layer's getZoom value, the same value TileTaskFactory.getTileSize gives for
		// that layer.
		return info.getLayer(level).getZoom();
	}

	/**
	 * Per-level getters take indices from 0 to getLevelCount() - 1.
	 */
	@Override
	public int getLevelCount()
	{
		return info.getLayerCount();
	}

	public TileLayer getTileSpec(int level)
	{
		return info.getLayer(level);
	}

	@Override
	public CoordinateOperation getProjection(int level)
	{
		return info.getLayer(level).getProjection();
	}

	@Override
	public IntPoint getTileSizeAt(int level)
	{
		return info.getLayer(level).getTileSize();
	}

	@Override
	public String getTileUrlAt(int level)
	{
		return info.getLayer(level).getCopyrightUrl();
	}
}
