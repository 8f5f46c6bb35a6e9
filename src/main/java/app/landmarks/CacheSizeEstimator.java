/*
 * Estimates the mean size of cached tiles by opening the cache and scanning the data file's blocks
 * from the start while holding the cache's lock. Each block begins with a type: type 1 adds its
 * size to the sum and the count, type 2 is skipped, and any other type aborts with
 * ReadIoException.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;

public class CacheSizeEstimator
{
	private final File indexFile;
	private final File dataFile;
	
	public CacheSizeEstimator(File indexFile, File dataFile)
	{
		AppLog.debugConstructor(this);
		this.indexFile = indexFile;
		this.dataFile = dataFile;
	}

	// Returns the mean data size of the first data blocks, or -1 when none was found
	public int estimate() throws IOException
	{
		AppLog.debugProperty(this, "estimate");

		// Only counted data blocks advance i, so skipped blocks never use up this limit.
		final int MAX_TILES = 500;

		OnlineMapCache2 cache;
		FileChannelStore store;
		long position;
		long dataSize;
		int blockType;
		long sum;
		int i;

        final long t = System.currentTimeMillis();

		cache = OnlineMapCache2.open(this.indexFile.getAbsolutePath(), this.dataFile.getAbsolutePath());
		sum = 0;
		i = 0;

		synchronized (cache.getLock())
		{
			store = null;
			try
			{
			store = new FileChannelStore(this.dataFile, true);

			// The data file must start with a zero byte; anything else closes both files and
			// fails.
			final int magicNumber = store.readByte();
			if (magicNumber != 0)
			{
				store.close();
				cache.close();
				throw new ReadIoException("bad cache data format: magic number mismatch (found 0x" + Integer.toHexString(magicNumber) + " instead of 0x0000)");
			}

			final long size = store.getSize();

			// position holds each block's start, which both helpers use as the base for their
			// seeks.
			while (i < MAX_TILES && ((position = store.getPosition()) < size))
			{
				blockType = store.readInt();
				switch (blockType)
				{
					case 1: // data block, counted
						dataSize = readBlockSize(store, position);
						sum += dataSize;
						i++;
						break;

					case 2: // skipped block
						skipBlock(store, position);
						break;

					default:
						store.close();
						cache.close();
						throw new ReadIoException("bad cache data format: found block type 0x" + Integer.toHexString(blockType) + " at position #" + position);
				}
			}
			}
			catch (ReadIoException e)
			{
				throw e;
			}
			catch (IOException e)
			{
				if (store != null)
					store.close();
				cache.close();
				throw e;
			}
			store.close();
		}

		cache.close();

        final long d = System.currentTimeMillis() - t;

        final int e;
		if (i == 0)
			e = -1;
		else
			e = (int)Math.round((double)sum*1d / i);
		AppLog.logValue(this, ""+i+" blocs processed in "+d+"ms, mean size: "+e+"B");
        return e;
	}
	
	private void skipBlock(FileChannelStore store, long position) throws IOException
	{
		int blockSize = store.readInt();
		// Seeks to the block start plus 32 plus the int read right after the type.
		store.seek(position + 32 + blockSize);
	}

	private long readBlockSize(FileChannelStore store, long position) throws IOException
	{
		int unpackLength;
		
		// The int at offset 16 is returned; the int after it, plus 64, gives where the next block
		// starts.
		store.seek(16 + position);
		unpackLength = store.readInt();
		
		store.seek(64 + position + store.readInt());
		return (long)unpackLength;
	}
}
