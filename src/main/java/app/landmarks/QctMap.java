package app.landmarks;

/**
 * A QCT chart in the maps list; its owner is the QCT layer (OzfMapModeHandler).
 */
public class QctMap extends MapLayer2
{
	private final QctHeader2 header;

	public QctMap(OzfMapModeHandler owner, QctHeader2 header)
	{
		super(owner, header.getSource(), underscalingLevels, overscalingLevels);
		this.header = header;
	}

	public QctHeader2 getQctHeader()
	{
		return header;
	}

	/**
	 * The chart's file path, under which QctMapFormat caches it.
	 */
	@Override
	public String getId()
	{
		return header.getDataFile().getPath();
	}
}
