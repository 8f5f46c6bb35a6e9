package app.landmarks;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class BitmapLoader implements Task2 {
	
	protected final BitmapSupplier bitmapSource;
	protected final ArrayList<DrawableListener> listeners = new ArrayList<DrawableListener>();
	private final Object lock;
	
	
	public BitmapLoader(final BitmapSupplier bitmapSource, final Object lock) {
		this.bitmapSource = bitmapSource;
		this.lock = lock;
	}
	
	/**
	 * Null listeners are ignored.
	 */
	public void addListener(final DrawableListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}
	
	@Override
	public void run() {
		notifyListeners(bitmapSource.getBitmap());
	}
	
	/**
	 * Builds the drawable outside the lock (none for a missing bitmap), then hands the same instance to every listener while
	 * holding the shared lock object.
	 */
	private void notifyListeners(final Bitmap bitmap) {
		final BitmapBackground background = bitmap == null ? null : new BitmapBackground(bitmap, true);
		
		synchronized (lock) {
			for (final DrawableListener listener : listeners) {
				listener.onDrawable(background);
			}
		}
	}

	/**
	 * Runs the load on a thread of its own.
	 */
	public void start() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				BitmapLoader.this.run();
			}
		}, "BitmapLoader").start();
	}
}
