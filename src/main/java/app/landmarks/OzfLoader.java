package app.landmarks;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Opens an OZF2 or OZFX3 image file. Layout (little-endian): a 2-byte magic (0x7778 for OZF2,
 * 0x7780 for OZFX3) opening the header; the last 4 bytes give the position of the level table,
 * which holds one 4-byte level position per level up to those last 4 bytes. A level is its width
 * and height (4 bytes each), its count of 64-pixel pages across and down (2 bytes each), a
 * 256-entry palette (blue, green, red, unused) and the positions of its pages plus one for the
 * end of the last page.
 */
public class OzfLoader
{
	public static final int OZF2_MAGIC = 0x7778;
	public static final int OZFX3_MAGIC = 0x7780;

	public OzfTileProvider load(OzfDocument document) throws IOException
	{
		return load(document.getDataFile());
	}

	public OzfTileProvider load(File file) throws IOException
	{
		FileChannelStream stream = new FileChannelStream(file);
		try
		{
			int magic = stream.readUnsignedShortLe();
			OzfInput input;
			boolean ciphered = (magic == OZFX3_MAGIC);
			if (magic == OZF2_MAGIC)
			{
				input = new StreamDecompressor(stream);
			}
			else if (ciphered)
			{
				XorCipher cipher = new XorCipher();
				cipher.readKey(stream, new byte[0]);
				input = new CipheredDecompressor(stream, cipher);
			}
			else
			{
				throw new ReadIoException("Unrecognized OZF file '" + file + "'! (magic: 0x" + Integer.toHexString(magic) + ")");
			}
			return new OzfTileProvider(input, readLevels(input, stream.length(), file), ciphered);
		}
		catch (IOException | RuntimeException e)
		{
			stream.close();
			throw e;
		}
	}

	private OzfTileProvider.Level[] readLevels(OzfInput input, long fileSize, File file) throws IOException
	{
		if (fileSize < 8) throw new ReadIoException("OZF file '" + file + "' is too short!");
		input.seek(fileSize - 4);
		long table = input.readLongLe();
		long count = (fileSize - 4 - table) / 4;
		if (table < 2 || count <= 0)
		{
			throw new ReadIoException("OZF file '" + file + "' has no level table! (at " + table + ")");
		}
		OzfTileProvider.Level[] levels = new OzfTileProvider.Level[(int)count];
		for (int i = 0; i < count; i++)
		{
			input.seek(table + 4 * i);
			long position = input.readLongLe();
			if (position < 2 || position >= table) throw new ReadIoException("OZF file '" + file + "': level #" + i + " lies outside the file!");
			input.seek(position);
			IntPoint size = new IntPoint((int)input.readLongLe(), (int)input.readLongLe());
			IntPoint pages = new IntPoint(input.readUnsignedShortLe(), input.readUnsignedShortLe());
			if (size.x <= 0 || size.y <= 0 || pages.x * OzfTileProvider.PAGE_SIZE < size.x || pages.y * OzfTileProvider.PAGE_SIZE < size.y)
			{
				throw new ReadIoException("OZF file '" + file + "': level #" + i + " has a wrong size (" + size + ", pages " + pages + ")!");
			}
			byte[] colors = input.readBytes(new byte[1024]);
			int[] palette = new int[256];
			for (int c = 0; c < 256; c++)
			{
				palette[c] = 0xFF000000 | ((colors[c * 4 + 2] & 0xFF) << 16) | ((colors[c * 4 + 1] & 0xFF) << 8) | (colors[c * 4] & 0xFF);
			}
			long[] offsets = new long[pages.x * pages.y + 1];
			for (int p = 0; p < offsets.length; p++) offsets[p] = input.readLongLe();
			levels[i] = new OzfTileProvider.Level(size, pages, palette, offsets);
		}
		// coarsest first
		Arrays.sort(levels, new Comparator<OzfTileProvider.Level>()
		{
			@Override
			public int compare(OzfTileProvider.Level a, OzfTileProvider.Level b)
			{
				return Integer.compare(a.size.x, b.size.x);
			}
		});
		return levels;
	}
}
