/*
 * Destroys a batch of painters on a worker thread, logging each failure and going on with the
 * rest, then empties the batch; MapPainters.destroyDiscarded gives it its own copy of the queue.
 */
package app.landmarks;

import java.util.ArrayList;

class PainterDestroyer extends SafeRunnable {
	
	final MapPainters mapPainters;
	private final ArrayList<TileLayerSettings> painters;
	
	
	PainterDestroyer(final MapPainters mapPainters, final Object creator,
			final ArrayList<TileLayerSettings> painters) {
		super(creator);
		
		this.mapPainters = mapPainters;
		
		this.painters = painters;
	}
	
	@Override
	public void doRun() {
		for (final TileLayerSettings painter : painters) {
			try {
				painter.destroy();
			}
			catch (final Throwable ex) {
				AppLog.logSilentException(this, ex, "painter.destroy");
			}
		}
		
		painters.clear();
	}
}
