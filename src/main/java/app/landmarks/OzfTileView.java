/*
 * Draws an OZF map on screen by rendering each requested tile through its OzfTileRenderer and
 * painting the bitmap, and closes that renderer when the view is destroyed.
 */
package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class OzfTileView extends MapItemPresenter
{
	protected final MapSource2 layer;
	protected final OzfTileRenderer renderer;

	public OzfTileView(OzfMap map, OzfTileRenderer source)
	{
		super(map);
		this.layer = map.getSource();
		this.renderer = source;
	}

	@Override
	public void destroy()
	{
		super.destroy();
		this.renderer.close();
	}

	@Override
	protected void drawTileContent(Canvas canvas, RotatedCanvasTransform transform, int zoom, int x, int y, float[] clipBox)
	{
		try
		{
			// Holding the lock across both render and draw keeps the decoder's shared bitmap from
			// being overwritten before it is painted.
			synchronized (this)
			{
				OzfLevel2 imgLevel = (OzfLevel2)this.layer.getLevel(zoom);
				Bitmap bmp = this.renderer.renderTileAt(imgLevel, x, y);
				if (bmp != null)
				{
					drawBitmap(canvas, transform, bmp, clipBox);
				}
			}
		}
		catch (Throwable ex)
		{
			// Decoding errors are logged, and the tile is left undrawn.
			AppLog.logSilentConcern(this, "_drawTile", "exception while decoding OZF tile: " + AppLog.describe(ex));
		}
	}
}
