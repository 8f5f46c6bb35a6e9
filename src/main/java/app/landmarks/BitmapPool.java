/*
 * Reuses tile bitmaps of one allocation size. obtainBitmap takes a pooled bitmap or creates a new
 * one, and recycleBitmap keeps a returned bitmap only when the pool has room and the size matches;
 * otherwise it frees it. Every method that touches the list holds the lock, and the counters feed
 * a debug log of bitmaps still in use.
 */
package app.landmarks;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class BitmapPool implements Closeable2
{
	/**
	 * The lock is the pool instance itself, so outside code synchronizing on the pool shares it.
	 */
	private final Object lock = this;
	private final ArrayList pool = new ArrayList();
	private final IntPoint allocationSize = new IntPoint(0, 0);

	/**
	 * Only recycleBitmap checks this limit, so lowering it does not shrink a pool that is already
	 * larger.
	 */
	private int maxPoolSize = 4;
	private int createdCount = 0;
	private int destroyedCount = 0;
	private int repooledCount = 0;


	@Override
	public void close()
	{
		AppLog.debugDestructor(this);

		synchronized(lock)
		{
			clearPool("destroy");
		}
	}

	/**
	 * The caller must hold the lock. Every pooled bitmap is freed and counted as destroyed.
	 */
	private void clearPool(String action)
	{
		destroyedCount += pool.size();
		for(Object o : pool)
		{
			final Bitmap bitmap = (Bitmap) o;
			bitmap.recycle();
		}
		pool.clear();
		logPoolStats(action);
	}

	public void setAllocationSize(IntPoint allocSize)
	{
		synchronized(lock)
		{
			// An equal size keeps the pool. Any change frees all pooled bitmaps, so every pooled
			// bitmap always matches the current size.
			if(!allocationSize.equalsPoint(allocSize))
			{
				allocationSize.copyFrom(allocSize);
				AppLog.logValue(this, "changing bitmap allocation size to " + allocSize.x + "x" + allocSize.y);
				clearPool("setAllocationSize");
			}
		}
	}

	public void setMaxPoolSize(int newPoolSize)
	{
		if(maxPoolSize != newPoolSize)
		{
			maxPoolSize = newPoolSize;
			AppLog.logValue(this, "changing maximum bitmap pool size to " + newPoolSize);
		}
	}

	public Bitmap obtainBitmap(String action)
	{
		synchronized(lock)
		{
			Bitmap bmp;
			// Reuses the oldest pooled bitmap first; nothing here clears its old pixels.
			if(pool.size() > 0) bmp = (Bitmap) pool.remove(0);
			else
			{
				createdCount++;
				try
				{
					bmp = Bitmap.createBitmap(allocationSize.x, allocationSize.y, TileLayerBase.tileBitmapConfig);
				}
				catch(OutOfMemoryError e)
				{
					// Logs the counters for the failing source, then rethrows so the caller still
					// sees the error.
					logPoolStats(action);
					throw e;
				}
			}
			return bmp;
		}
	}

	public void recycleBitmap(Bitmap bmp, String action)
	{
		synchronized(lock)
		{
			// With a limit of 4 and 4 bitmaps already pooled, a returned bitmap is freed even if
			// its size matches. A bitmap left over from an older allocation size is always freed.
			if(pool.size() < maxPoolSize && bmp.getWidth() == allocationSize.x
			  && bmp.getHeight() == allocationSize.y)
			{
				repooledCount++;
				pool.add(bmp);
			}
			else
			{
				destroyedCount++;
				bmp.recycle();
			}
		}
	}

	private void logPoolStats(String action)
	{
		final int poolSize = pool.size();
		// For example, 10 created, 3 destroyed and 2 pooled gives 5 in use.
		final int inUse = createdCount - destroyedCount - poolSize;
		final StringBuilder builder = new StringBuilder();
		builder.append(inUse).append(" bitmap in use (").append(poolSize).append(" in pool, ").append(createdCount).append(" created, ").append(destroyedCount).append(" destroyed, ").append(repooledCount).append(" re-pooled), src: '").append(action).append("'");
		AppLog.debugValue(this, builder.toString());
	}
}
