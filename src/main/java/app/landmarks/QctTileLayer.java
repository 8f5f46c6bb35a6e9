package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.IOException;

/**
 * Draws the tiles of a QCT chart. A 256 pixel tile of level z is put together from the chart's
 * 64 pixel blocks, each decoded at the level's scale factor.
 */
public class QctTileLayer extends MapItemPresenter
{
	private final TileSource tiles;

	public QctTileLayer(QctMap map, TileSource tiles)
	{
		super(map);
		this.tiles = tiles;
	}

	@Override
	public void destroy()
	{
		super.destroy();
		tiles.close();
	}

	@Override
	protected void drawTileContent(Canvas canvas, RotatedCanvasTransform transform, int level, int x, int y, float[] corners)
	{
		try
		{
			Bitmap bitmap = renderTile(tiles, level, x, y);
			if (bitmap != null)
			{
				drawBitmap(canvas, transform, bitmap, corners);
				bitmap.recycle();
			}
		}
		catch (Throwable e)
		{
			AppLog.logSilentConcern(this, "_drawTile", "exception while decoding QCT tile: " + AppLog.describe(e));
		}
	}

	/**
	 * Null when none of the tile's blocks is in the chart.
	 */
	public static Bitmap renderTile(TileSource tiles, int level, int x, int y) throws IOException
	{
		TileDataset dataset = tiles.getSource();
		int tileSize = dataset.getTileSize();
		int blockSide = dataset.getTileCount(level);
		int perTile = tileSize / blockSide;
		int[] block = new int[blockSide * blockSide];
		Bitmap bitmap = null;
		for (int by = 0; by < perTile; by++)
		{
			for (int bx = 0; bx < perTile; bx++)
			{
				if (tiles.readTile(level, x * perTile + bx, y * perTile + by, block))
				{
					if (bitmap == null) bitmap = Bitmap.createBitmap(tileSize, tileSize, Bitmap.Config.ARGB_8888);
					bitmap.setPixels(block, 0, blockSide, bx * blockSide, by * blockSide, blockSide, blockSide);
				}
			}
		}
		return bitmap;
	}
}
