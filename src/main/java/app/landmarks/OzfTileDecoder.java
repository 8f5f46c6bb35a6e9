/*
 * Renders 256-pixel tiles by assembling 4x4 pages of 64 pixels, read from an OzfTileProvider, into
 * one reused bitmap. renderTileAt returns that same bitmap every time, so its caller must finish
 * drawing before the next call; close releases the provider and the bitmap.
 */
package app.landmarks;

import android.graphics.Bitmap;

import java.io.IOException;
import java.util.zip.DataFormatException;

public class OzfTileDecoder extends OzfTileRenderer
{
	private final int pageSize = 64, groupSize = 4, imageSize = pageSize * groupSize;

	// local work data
    private final int[] work = new int[pageSize * pageSize];

	// the bitmap we write to
	private final Bitmap tileBitmap = Bitmap.createBitmap(imageSize, imageSize, Bitmap.Config.ARGB_8888);

	// data provider for the actual tile content
	private final OzfTileProvider decoder;

    public OzfTileDecoder(OzfMapSource map, OzfTileProvider decoder)
	{
		super(map, map.getMapFile().getOptions());
		this.decoder = decoder;
	}

	@Override
	public void close()
	{
		super.close();
		decoder.close();
		ResourceHelper.recycleBitmap(tileBitmap);
	}

	@Override
	public Bitmap renderTileAt(OzfLevel2 level, int x, int y)
			throws IOException, DataFormatException
	{
		// Clearing first keeps any page the provider does not return transparent, instead of
		// showing the previous tile.
		tileBitmap.eraseColor(0);
		return renderTile(tileBitmap, level, x, y) ? tileBitmap : null;
	}

	@Override
	protected boolean decodeTile(Bitmap bitmapToFill, OzfLevel2 level, int x, int y)
			throws IOException, DataFormatException
	{
		boolean result = false;
		// Level zooms start at 1 while provider layers start at 0.
		int layer = level.getZoom() - 1;
		for (int xPage = 0; xPage < groupSize; xPage++)
		{
			for (int yPage = 0; yPage < groupSize; yPage++)
			{
				// Tile (2,1) reads pages x 8..11 and y 4..7; the tile counts as drawn if any one
				// page was read.
				if (decoder.readTile(layer, x * groupSize + xPage, y * groupSize + yPage, work))
				{
					bitmapToFill.setPixels(work, 0, pageSize, xPage * pageSize, yPage * pageSize, pageSize, pageSize);
					result = true;
				}
			}
		}

		return result;
	}
}
