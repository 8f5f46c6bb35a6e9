/*
 * Builds and completes ZipTileMapHeader objects for ZIP tile archives. readHeader first tries
 * stored metadata. When that gives no supported format or no levels, it scans the archive for XYZ
 * or TMS level directories and a tile image extension. That scan leaves tile bounds out.
 * ensureBounds computes them later from the tile names of the deepest level, spreads them to the
 * other levels and writes the metadata back. applyExtraMeta and fillExtraMeta carry the image
 * extension and format through stored metadata.
 */
package omp3;

import app.landmarks.*;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipMapMetaReader extends MapMetaReader {


public ZipTileMapHeader readHeader(File sourceFile, String sourceNaming) throws IOException
{
	ZipTileMapHeader header = new ZipTileMapHeader(sourceFile, "Zipped Tiles");
	
	header = loadHeader(header, sourceFile, sourceNaming);
	
	return header;
}

protected ZipTileMapHeader loadHeader(ZipTileMapHeader header, File sourceFile, String sourceNaming) throws IOException
{
	readMeta(header, sourceFile, sourceNaming);
	
	// Stored metadata is used only when it gives a supported format and at least one level.
	// Otherwise the archive itself is scanned, and if that also fails the header becomes null.
	if((!header.isSupportedFormat()) || (header.getLevelCount() <= 0))
		{
		readFromMap(header, sourceFile);
		if((header.isSupportedFormat()) && (header.getLevelCount() > 0))
			{
			// map-load-src records which path produced the header: MAP_CONTENT after a scan,
			// STORED_META when stored metadata was enough.
			header.getProperties().putString("map-load-src", "MAP_CONTENT");
			header.getProperties().putString("map-format", (header.getCoordinateSystem() + " " + "Zipped Tiles"));
			}
		else header = null;
		}
	else
		{
		header.getProperties().putString("map-load-src", "STORED_META");
		header.getProperties().putString("map-format", (header.getCoordinateSystem() + " " + "Zipped Tiles"));
		}

	return header;
}





@Override
protected void applyExtraMeta(TiledMapSource source, PrefStore store)
{
	ZipTileMapHeader header = (ZipTileMapHeader)source;
	
	// Missing keys fall back to an empty extension and format 0; these are the same keys
	// fillExtraMeta writes.
	String ext = store.getStringOr("map-tiles-ext", "");
	header.setImageExtension(ext);

	int format = store.getInt("map-tiles-format", 0);
	header.setFormat(format);
}

@Override
protected void fillExtraMeta(TiledMapSource source, PrefStore store)
{
	ZipTileMapHeader header = (ZipTileMapHeader)source;
	
	store.putString("map-tiles-ext", header.getImageExtension());
	store.putInt("map-tiles-format", header.getFormat());
}





protected void readFromMap(ZipTileMapHeader header, File sourceFile) throws IOException
{
	AppLog.logProperty(this, "_readFromMap('" + sourceFile + "')");
	
	ZipFile zipf = new ZipFile(sourceFile);
	try
	{
	
	
	// An XYZ/ directory is tried first; if it yields no levels, a TMS/ directory is tried next.
	ZipEntry xyz = zipf.getEntry("XYZ/");
	if((xyz != null) && (xyz.isDirectory()))
		{
		// XYZ tile layout
		header.setFormat(1);
		
		scanLevels(header, zipf);
		detectImageExtension(header, zipf);
		
		if(header.getLevelCount() > 0) return;
		}
	
	ZipEntry tms = zipf.getEntry("TMS/");
	if((tms != null) && (tms.isDirectory()))
		{
		// TMS tile layout
		header.setFormat(2);
		
		scanLevels(header, zipf);
		detectImageExtension(header, zipf);
		
		if(header.getLevelCount() > 0) return;
		}
	
	
	// Reached only when neither layout produced a level, leaving the header without levels for
	// loadHeader to reject.
	AppLog.logInfo(this, "_readFromMap", "failed to load zoom levels for '" + sourceFile + "'...");
	}
	finally { zipf.close(); }
}

protected void scanLevels(ZipTileMapHeader header, ZipFile zipf)
{
	// Checks zoom directories 0 to 25 inclusive. Gaps are allowed, and each directory present
	// becomes a level.
	for(int zoom = 0; zoom <= 25; zoom++)
		{
		ZipEntry ze = zipf.getEntry(header.getCoordinateSystem() + "/" + zoom + "/");
		
		if((ze != null) && (ze.isDirectory()))
			createLevel(header, zoom);
		}
}

/**
 * Takes the extension of the first file, in archive order, under the lowest or highest level
 * directory; if there is no such file, the extension stays as it was.
 */
protected void detectImageExtension(ZipTileMapHeader header, ZipFile zipf)
{
	String lowPrefix = (header.getCoordinateSystem() + "/" + header.getFirstLevel().getZoom() + "/");
	String highPrefix = (header.getCoordinateSystem() + "/" + header.getLastLevel().getZoom() + "/");
	
	for(Enumeration<? extends ZipEntry> ec = zipf.entries(); ec.hasMoreElements(); )
		{
		ZipEntry entry = ec.nextElement();
		
		if(entry.isDirectory()) continue;
		
		String name = entry.getName();
		
		if((name == null) || ((!name.startsWith(lowPrefix)) && (!name.startsWith(highPrefix)))) continue;
		
		header.setImageExtension(FileUtil2.extensionOrDefault(entry.getName(), ""));
		
		break;
		}
}





/**
 * The null check happens inside the lock on the header, so concurrent callers compute bounds at
 * most once.
 */
public void ensureBounds(ZipTileSource tileSource, String sourceNaming)
{
	ZipTileMapHeader header = tileSource.getHeader();
	
	synchronized(header)
		{
		if(header.getBounds() == null)
			ensureBoundsLoaded(header, tileSource.getZipFile(), sourceNaming);
		}
}

/**
 * Only file names in the deepest level are parsed, as column, slash, row and extension. With a
 * four-character stored extension, "P10/20.png" under prefix P gives x 10 and y 20. Names that
 * fail to parse are logged and skipped.
 */
private void ensureBoundsLoaded(ZipTileMapHeader header, ZipFile zipf, String sourceNaming)
{
	TileLevelImpl levelMax = header.getLastLevel();
	
	String prefix = (header.getCoordinateSystem() + "/" + levelMax.getZoom() + "/");
	
	int plen = prefix.length();
	int elen = header.getImageExtension().length();
	
	int minX = Integer.MAX_VALUE;
	int maxX = Integer.MIN_VALUE;
	int minY = Integer.MAX_VALUE;
	int maxY = Integer.MIN_VALUE;
	
	Enumeration<? extends ZipEntry> ec = zipf.entries();
	while(ec.hasMoreElements())
		{
		ZipEntry ze = ec.nextElement();
		
		if(ze.isDirectory()) continue;
		
		String zpath = ze.getName();
		
		if((ze.getName() == null) || (!zpath.startsWith(prefix))) continue;
		
		try
			{
			String coords = zpath.substring(plen);
			
			int sep = coords.indexOf('/');
			if(sep > 0)
				{
				String sx = coords.substring(0, sep);
				String sy = coords.substring(sep + 1, (coords.length() - elen));
				
				int x = Integer.parseInt(sx);
				int y = Integer.parseInt(sy);
				
				if(x < minX) minX = x;
				if(x > maxX) maxX = x;
				
				if(y < minY) minY = y;
				if(y > maxY) maxY = y;
				}
			}catch(Throwable t){ AppLog.debugInfo(this, "_doEnsureBoundsLoaded_BTS", AppLog.describe(t)); }
		}
	
	// Bounds are set only if at least one tile name parsed.
	if((minX != Integer.MAX_VALUE) && (maxX != Integer.MIN_VALUE) &&
		(minY != Integer.MAX_VALUE) && (maxY != Integer.MIN_VALUE))
		{
		IntBounds tileBounds = createPixelBounds(header, levelMax.getZoom(), minX, minY, maxX, maxY);
		
		levelMax.setPixelBounds(tileBounds);
		
		// The geographic corners come from the top-left of the minimum tile and the top-left of
		// the tile just past the maximum, so the last tile is covered in full.
		GeoPoint bgnGeo = (GeoPoint)levelMax.getTileSource().createVector(tileBounds.minX, tileBounds.minY, new GeoPoint());
		GeoPoint endGeo = (GeoPoint)levelMax.getTileSource().createVector((tileBounds.maxX + 1), (tileBounds.maxY + 1), new GeoPoint());
		
		for(int zi = 0; zi < header.getLevelCount(); zi++)
			{
			TileLevelImpl level = header.levelAt(zi);
			
			// Levels that already have geo bounds keep them.
			if(level.getGeoBounds() != null) continue;
			
			DoublePoint bgnPixel = level.getTileSource().transformInto(bgnGeo, new DoublePoint());
			DoublePoint endPixel = level.getTileSource().transformInto(endGeo, new DoublePoint());
			
			// Floor, and ceil minus one, turn the corner positions into an inclusive integer range
			// that covers every partly touched cell.
			level.setPixelBounds(new IntBounds((int)Math.floor(bgnPixel.x), (int)Math.floor(bgnPixel.y), (int)Math.ceil(endPixel.x) - 1, (int)Math.ceil(endPixel.y) - 1));
			}
		}
	
	// Metadata is written only when the header reports bounds, so a failed scan is not stored.
	if(header.getBounds() != null) writeMeta(header, sourceNaming);
}

private IntBounds createPixelBounds(ZipTileMapHeader header, int zoom, int minX, int minY, int maxX, int maxY)
{
	// TMS counts rows from the bottom, so rows are flipped: at zoom 3 there are 8 rows, and tile
	// rows 1 to 2 become 5 to 6.
	if(header.isTmsFormat())
		{
		int siz = (int)Math.pow(2, zoom);
		return new IntBounds(minX, (siz - maxY - 1), maxX, (siz - minY - 1));
		}
	else return new IntBounds(minX, minY, maxX, maxY);
}


}
