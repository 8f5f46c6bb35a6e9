package app.landmarks;

import java.io.IOException;
import java.util.zip.DataFormatException;

/**
 * Reads the 64x64 pixel pages of an open OZF2/OZFX3 image. Each page is a zlib stream of one
 * palette index per pixel, rows stored bottom-up. Levels are kept coarsest first, so layer 0 is
 * the smallest image.
 */
public class OzfTileProvider
{
	public static final int PAGE_SIZE = 64;
	// count of enciphered bytes at the start of each OZFX3 page
	private static final int CIPHERED_PAGE_BYTES = 16;

	/**
	 * One level of the image: its size, its pages and its palette.
	 */
	public static class Level
	{
		public final IntPoint size;
		public final IntPoint pages;
		public final int[] palette;
		public final long[] offsets;

		public Level(IntPoint size, IntPoint pages, int[] palette, long[] offsets)
		{
			this.size = size;
			this.pages = pages;
			this.palette = palette;
			this.offsets = offsets;
		}
	}

	private final OzfInput input;
	private final Level[] levels;
	private final boolean ciphered;
	private final byte[] page = new byte[PAGE_SIZE * PAGE_SIZE];

	public OzfTileProvider(OzfInput input, Level[] levels, boolean ciphered)
	{
		this.input = input;
		this.levels = levels;
		this.ciphered = ciphered;
	}

	public int getLevelCount()
	{
		return levels.length;
	}

	public Level getLevel(int layer)
	{
		return levels[layer];
	}

	public boolean isCiphered()
	{
		return ciphered;
	}

	/**
	 * Fills pixels (64x64 ARGB) with page (x, y) of the layer. False for a page outside the layer
	 * or one that is empty or does not inflate to a full page.
	 */
	public synchronized boolean readTile(int layer, int x, int y, int[] pixels)
			throws IOException, DataFormatException
	{
		if (layer < 0 || layer >= levels.length) return false;
		Level level = levels[layer];
		if (x < 0 || y < 0 || x >= level.pages.x || y >= level.pages.y) return false;
		int index = y * level.pages.x + x;
		long length = level.offsets[index + 1] - level.offsets[index];
		if (length <= 0) return false;
		input.seek(level.offsets[index]);
		byte[] data;
		try
		{
			data = input.inflate(new byte[(int)length], page, CIPHERED_PAGE_BYTES);
		}
		catch (DecompressException e)
		{
			throw new DataFormatException("OZF page " + x + "/" + y + " of level " + layer + " failed to inflate");
		}
		if (data == null) return false;
		for (int row = 0; row < PAGE_SIZE; row++)
		{
			int src = (PAGE_SIZE - 1 - row) * PAGE_SIZE;
			int dst = row * PAGE_SIZE;
			for (int col = 0; col < PAGE_SIZE; col++)
			{
				pixels[dst + col] = level.palette[data[src + col] & 0xFF];
			}
		}
		return true;
	}

	/**
	 * Failures to close are only logged.
	 */
	public void close()
	{
		try
		{
			input.close();
		}
		catch (IOException e)
		{
			AppLog.logSilentConcern(this, "close", AppLog.describe(e));
		}
	}
}
