/*
 * Wraps one OZF document level as a tile level of 256-pixel tiles, shrinking the level's transform
 * and bounds by a factor of four. Each tile index therefore covers four units of the source level,
 * which matches the 4x4 page groups that OzfTileDecoder reads.
 */
package app.landmarks;

public class OzfMapLevel implements OzfLevel2
{
	private final CoordinateOperation transform;
	private final OzfLevel mapLevel;
	private final OzfDocument source;
	private final IntPoint tileSize = new IntPoint(256, 256);
	private final IntBounds bounds;
	private final int levelIndex;

	public OzfMapLevel(OzfDocument source, OzfLevel mapLevel, int levelIndex)
	{
		this.source = source;
		this.mapLevel = mapLevel;
		this.levelIndex = levelIndex;

		double scale = 1.0d / 4.0d;
		this.transform = ShiftTransform.create(this.mapLevel.getTransform(), scale, scale, 0.0d, 0.0d);
		IntBounds levelBounds = this.mapLevel.getPixelBounds();
		this.bounds = new IntBounds();
		// Minimum edges round down and maximum edges round up so partial tiles are kept; for
		// example source bounds 0..10 become tiles 0..3, since ceil(2.5) is 3.
		this.bounds.minX = (int)Math.round(Math.floor(levelBounds.minX * scale));
		this.bounds.minY = (int)Math.round(Math.floor(levelBounds.minY * scale));
		this.bounds.maxX = (int)Math.round(Math.ceil(levelBounds.maxX * scale));
		this.bounds.maxY = (int)Math.round(Math.ceil(levelBounds.maxY * scale));
	}

	@Override
	public int getZoom()
	{
		// The zoom is the 1-based number given by OzfMapSource; OzfTileDecoder subtracts one from
		// it to get the provider layer.
		return this.levelIndex;
	}

	@Override
	public boolean containsTile(Coordinate coord)
	{
		return this.source.contains(coord);
	}

	@Override
	public Polygon getClipPath()
	{
		return this.mapLevel.getClipPath();
	}

	@Override
	public CoordinateOperation getTileSource()
	{
		return this.transform;
	}

	@Override
	public IntPoint getTileImage()
	{
		return this.tileSize;
	}

	@Override
	public IntBounds getPixelBounds()
	{
		return this.bounds;
	}
}
