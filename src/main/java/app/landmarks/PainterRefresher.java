/*
 * Initializes queued painters, then hands discarded ones to the destroyer; paintTile runs it under
 * the write lock.
 */
package app.landmarks;

class PainterRefresher extends SafeRunnable {
	
	final MapPainters mapPainters;
	
	
	PainterRefresher(final MapPainters mapPainters, final Object creator) {
		super(creator);
		
		this.mapPainters = mapPainters;
	}
	
	@Override
	public void doRun() {
		mapPainters.initializePainters();
		
		mapPainters.destroyDiscarded();
	}
}
