/*
 * Wraps an OnlineMapCache2 opened from a cache configuration and passes reads, writes and close
 * through one private lock. When opening fails, or after close, storage is null and each read or
 * write returns its empty value (0, null or false) instead of throwing; storage errors are logged
 * and end the same way. Static helpers size and delete a cache's files on disk, where the data
 * file may be followed by files with the same name plus 1, 2 and so on.
 */
package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class TileCache implements Closeable2
{
    private final Object lock;
    private OnlineMapCache2 storage;
	
	public TileCache(CacheConfig cacheInfo)
	{
		this.lock = new Object();
		this.storage = null;
		try
		{
			this.storage = OnlineMapCache2.open(cacheInfo.getIndexPath(), cacheInfo.getDataPath());
		}
		catch (Throwable e)
		{
			// The failure is only logged; isAvailable then reports false.
			AppLog.logConcern(this, "atkOnlineMapCacher", "Failed to get storage instance: "+AppLog.describe(e)+", data won't be stored!");
		}
	}
	
	@Override
	public void close()
	{
		AppLog.debugDestructor(this);
		synchronized (this.lock)
		{
			if (this.storage != null)
				this.storage.close();
			this.storage = null;
		}
	}
	
	public boolean isAvailable()
	{
		return (this.storage != null);
	}

    public long getTileTime(int zoom, int x, int y)
    {
        synchronized (this.lock)
        {
            if (this.storage != null)
            {
                try
                {
                    // Result of readValue, or 0 when storage is missing or the read throws.
                    return this.storage.readValue(zoom, x, y);
                }
                catch (Throwable e)
                {
                    AppLog.logSilentConcern(this, "getTileTime", AppLog.describe(e));
                }
            }
            return 0;
        }
    }

	public TileResult loadTile(int zoom, int x, int y)
	{
		synchronized (this.lock)
		{
			if (this.storage != null)
			{
				try
				{
					
					// Holds the storage's own lock as well, taken after this.lock, while the entry
					// stream is read and decoded.
					synchronized (this.storage.getLock())
					{
						final CacheBlock info = this.storage.readEntry(zoom, x, y);

						final TileResult result;
						
						// No entry for this tile gives null, the same as an error.
						if (info == null)
							return null;
						
						// An entry with no data gives a result with a null bitmap.
						if (info.dataSize == 0)
							result = new TileResult(null, info.date, info.dataSize);
						else
						{
							final Bitmap bitmap = BitmapFactory.decodeStream(info.stream, null, TileLayerBase.DECODE_OPTIONS);
                            // A failed decode is logged but still returns a result whose bitmap is
                            // null while dataSize is above zero.
                            if (bitmap == null)
                                AppLog.logSilentConcern(this, "loadTile", "corrupted tile info: "+zoom+"/"+x+"/"+y+", date="+info.date+", dataSize="+info.dataSize+", blocSize="+info.blockSize);
							result = new TileResult(bitmap, info.date, info.dataSize);
						}
						
                        return result;
					}
				}
				catch (Throwable e)
				{
					AppLog.logSilentConcern(this, "loadTile", AppLog.describe(e));
				}
			}
			
			return null;
		}
	}
	
	public boolean writeTile(int zoom, int x, int y, byte[] data)
	{
		synchronized (this.lock)
		{
			if (this.storage != null)
			{
				try
				{
					// The storage's own result, or false when storage is missing or the write
					// throws.
					return this.storage.writeValue(zoom, x, y, data);
				}
				catch (Throwable e)
				{
					AppLog.logSilentConcern(this, "doWriteTile", AppLog.describe(e));
				}
			}
			
			return false;
		}
	}
	
	public static boolean cacheExists(CacheConfig cache)
	{
		return (new File(cache.getIndexPath()).exists());
	}
	
	// Sums index file, data file and the numbered data files following it; -1 without index file
	public static long getCacheSize(CacheConfig cache)
	{
        long s = -1;

        final File indexFile = new File (cache.getIndexPath());
        if (indexFile.exists())
        {
            File dataFile;
            s = indexFile.length();

            final String fn = cache.getDataPath();
            dataFile = new File(fn);
            if (dataFile.exists())
            {
                s += dataFile.length();

                int index = 1;
                // Numbered files are added from 1 upward until the first missing number: with
                // data, data1, data2 and data4 present, data4 is not counted. Without the plain
                // data file, no numbered file counts.
                dataFile = new File(fn + Integer.toString(index));

                while (dataFile.exists())
                {
                    s += dataFile.length();
                    index++;
                    dataFile = new File(fn + Integer.toString(index));
                }
            }
        }
		
		return s;
	}
	
	public static void deleteCache(CacheConfig cache) throws ParseIoException
	{
        AppLog.logValue(TileCache.class, "deleting cache of map '"+cache.getName()+"'...");

		final File indexFile = new File(cache.getIndexPath());
		// Each file is deleted only if present; missing files are simply skipped.
		if (indexFile.exists())
		{
			AppLog.logValue(TileCache.class, " - deleting index file...");
			FileUtil2.deleteFile(indexFile);
		}
		
		final File dataFile = new File(cache.getDataPath());
		if (dataFile.exists())
		{
			AppLog.logValue(TileCache.class, " - deleting data file(s)...");
			TileCache.deleteCacheFiles(dataFile);
		}
		
		final File previewFile = new File(cache.getPreviewPath());
		if (previewFile.exists())
		{
			AppLog.logValue(TileCache.class, " - deleting preview file...");
			FileUtil2.deleteFile(previewFile);
		}
	}
	
	private static void deleteCacheFiles(File dataFile) throws ParseIoException
	{
		FileUtil2.deleteFile(dataFile);

		int index = 1;
		// Stops at the first missing number, as getCacheSize does.
		File file = new File(dataFile.getAbsolutePath() + Integer.toString(index));
		while (file.exists())
		{
            FileUtil2.deleteFile(file);
			index++;
			file = new File(dataFile.getAbsolutePath() + Integer.toString(index));
		}
	}
}
