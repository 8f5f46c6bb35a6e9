package app.landmarks;

/**
 * The header of a QCT chart: its parsed data set and the map source built from its four levels
 * (coarsest first, in tiles of the data set's size: 1024 pixels for version 3, else 256).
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
			TileLevelImpl level = new TileLevelImpl(i, dataset.getLevel(i));
			level.getTileImage().set(dataset.getTileSize(), dataset.getTileSize());
			this.source.addLevel(level.setPixelBounds(new IntBounds(0, 0, tiles.maxX - 1, tiles.maxY - 1)));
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
