package app.landmarks;

/**
 * One level of an OZF image: geographic points map to its 64-pixel pages, and its clip path is
 * the map border in the level's pixels.
 */
public class OzfLevel
{
	private final CoordinateOperation transform;
	private final IntBounds pixelBounds;
	private final Polygon clipPath;

	public OzfLevel(OzfOptions options, IntPoint imageSize, OzfTileProvider.Level level)
	{
		int page = OzfTileProvider.PAGE_SIZE;
		double scaleX = (double)level.size.x / imageSize.x;
		double scaleY = (double)level.size.y / imageSize.y;
		this.transform = ShiftTransform.create(options.createImageTransform(imageSize, new IntPoint(page, page)), scaleX, scaleY, 0.0d, 0.0d);
		this.pixelBounds = new IntBounds(0, 0, level.pages.x, level.pages.y);
		if (options.hasBorder())
		{
			this.clipPath = new Polygon(options.getBorderPolygon());
			this.clipPath.scale(scaleX);
		}
		else
		{
			this.clipPath = null;
		}
	}

	public CoordinateOperation getTransform()
	{
		return transform;
	}

	/**
	 * In pages; the maximums are exclusive.
	 */
	public IntBounds getPixelBounds()
	{
		return pixelBounds;
	}

	public Polygon getClipPath()
	{
		return clipPath;
	}
}
