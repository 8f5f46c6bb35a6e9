/*
 * Builds a chart preview: a tile reader opened on the chart's data file feeds getTile, from which
 * a joined-tile generator assembles the image around the chart's zone.
 */
package app.landmarks;

import android.graphics.Bitmap;

/**
 * The preview of a QCT chart: 512 x 256 pixels around its centre.
 */
public class QctPreviewGenerator extends SourceBitmapSupplier implements TileProvider2
{
	private TileSource tiles = null;

	public QctPreviewGenerator(QctMap map)
	{
		super(map);
	}

	@Override
	public Bitmap getBitmap()
	{
		QctMap map = (QctMap)source;
		Bitmap preview = null;
		try
		{
			tiles = new LevelReaderFactory(map.getQctHeader().getDataFile()).createReader();
			GeoPoint centre = map.getGeoZone();
			if (centre != null) preview = new JoinedTileImageGenerator(map, 512, 256, this).generateTile(centre, 20);
		}
		catch (Throwable e)
		{
			AppLog.logSilentConcern(this, "generatePreview", "failed to generate the map preview of '" + source + "': " + AppLog.describe(e));
		}
		finally
		{
			// The reader is closed and cleared whether or not generation failed, so getTile has a
			// reader only while getBitmap runs.
			if (tiles != null) tiles.close();
			tiles = null;
		}
		return preview;
	}

	@Override
	public Bitmap getTile(int x, int y, int level) throws java.io.IOException
	{
		return QctTileLayer.renderTile(tiles, level, x, y);
	}
}
