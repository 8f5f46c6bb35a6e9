/*
 * Holds a bitmap with its size and gives it back to the owning pool on close. Because the field is
 * nulled, a second close does nothing.
 */
package app.landmarks;

import android.graphics.Bitmap;

public class BitmapBackup implements Closeable2
{
	public int    width;
	public int    height;
	public Bitmap bitmap;
	final BitmapPool pool;


	public BitmapBackup(BitmapPool pool, int width, int height, Bitmap bitmap)
	{
		this.pool = pool;
		this.width = width;
		this.height = height;
		this.bitmap = bitmap;
	}

	@Override
	public void close()
	{
		if(bitmap != null)
		{
			pool.recycleBitmap(bitmap, "BitmapBackup");
			bitmap = null;
		}
	}
}
