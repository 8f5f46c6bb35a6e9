package app.landmarks;

import java.io.File;
import java.io.IOException;

/**
 * Reads the level structure of an OZF2/OZFX3 image for its .map header. The file is closed again;
 * OzfLoader reopens it for drawing.
 */
public class OzfFileReader
{
	public OzfDocument read(OzfOptions header, File dataFile) throws IOException
	{
		OzfTileProvider image = new OzfLoader().load(dataFile);
		try
		{
			return new OzfDocument(header, image);
		}
		finally
		{
			image.close();
		}
	}
}
