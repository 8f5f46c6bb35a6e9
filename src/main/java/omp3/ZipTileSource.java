package omp3;

import app.landmarks.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads the tiles of a zipped tile map. The archive stays open until close.
 */
public class ZipTileSource extends TileProvider3
{
private final ZipFile zipFile;


public ZipTileSource(ZipTileMapHeader header) throws IOException
{
	super(header);
	
	zipFile = new ZipFile(header.getFile());
}

public ZipTileMapHeader getHeader()
{
	return (ZipTileMapHeader)source;
}

public ZipFile getZipFile()
{
	return zipFile;
}

/**
 * Rows count from the top; a TMS archive stores them from the bottom. Null when the archive has
 * no such tile.
 */
@Override
public byte[] readTile(int x, int y, int zoom) throws IOException
{
	ZipTileMapHeader header = getHeader();
	
	int row = header.isTmsFormat() ? ((1 << zoom) - y - 1) : y;
	
	ZipEntry entry = zipFile.getEntry(header.getCoordinateSystem() + "/" + zoom + "/" + x + "/" + row + header.getImageExtension());
	if(entry == null) return null;
	
	InputStream in = zipFile.getInputStream(entry);
	try
		{
		ByteArrayOutputStream out = new ByteArrayOutputStream((int)Math.max(entry.getSize(), 1024));
		byte[] buf = new byte[8192];
		for(int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
		return out.toByteArray();
		}
	finally
		{
		in.close();
		}
}

/**
 * Failures to close are only logged.
 */
@Override
public void close()
{
	try
		{
		zipFile.close();
		}catch(IOException e){ AppLog.logSilentConcern(this, "close", AppLog.describe(e)); }
}
}
