/*
 * Serves preview tiles by looking up the OZF level for a zero-based index on the layer's source
 * and rendering it into a new bitmap through OzfTileRenderer.getTile.
 */
package app.landmarks;

import android.graphics.Bitmap;

import java.io.IOException;
import java.util.zip.DataFormatException;

class OzfTileBitmapProvider implements TileProvider2
{
	private final OzfTileRenderer renderer;
	private final MapFileLayerBase source;
	final OzfTileFactory factory;

	OzfTileBitmapProvider(OzfTileFactory factory, OzfTileRenderer decoder, MapFileLayerBase source)
	{
		this.factory = factory;
		this.renderer = decoder;
		this.source = source;
	}

	@Override
	public Bitmap getTile(int x, int y, int level)
			throws IOException, DataFormatException
	{
		Bitmap result;
		// The lock makes calls on one provider run one at a time, because the renderer shares
		// scratch state such as its temporary bounds.
		synchronized (this)
		{
			OzfLevel2 ozfLevel = (OzfLevel2)this.source.getSource().getLevel(level);
			result = this.renderer.getTile(ozfLevel, x, y);
		}
		return result;
	}
}
