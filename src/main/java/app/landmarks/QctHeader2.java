package app.landmarks;

/**
 * The header of a QCT chart: its parsed data set and the map source built from its four levels
 * (coarsest first, 256 pixel tiles).
 */
public class QctHeader2
{
	private final TileDataset dataset;
	private final TiledMapSource source;

	public QctHeader2(TileDataset dataset)
	{
		this.dataset = dataset;
		this.source = new TiledMapSource(dataset.getFile(), "QCT");
		this.source.getProperties().putString("name", dataset.getTitle());
		for (int i = 0; i < dataset.getLevelCount(); i++)
		{
			IntBounds tiles = dataset.getDataBounds(i);
			this.source.addLevel(new TileLevelImpl(i, dataset.getLevel(i)).setPixelBounds(new IntBounds(0, 0, tiles.maxX - 1, tiles.maxY - 1)));
		}
	}

	public TileDataset getDataFile()
	{
		return dataset;
	}

	public TiledMapSource getSource()
	{
		return source;
	}
}
