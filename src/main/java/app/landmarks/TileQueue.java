/*
 * Task queue of tiles keyed by x, y and z, taking its origin from the map view's centre and
 * deciding reachability through the view's includesLocation.
 */
package app.landmarks;

import java.util.ArrayList;
import java.util.Collection;

public class TileQueue extends SpatialTaskQueue {
	private final MapCanvasView source;
	
	@Override
	protected Object keyOf(final MovingTask task) {
		return this.keyOf((Tile)task);
	}
	
	public TileQueue(final MapCanvasView source) {
		this.source = source;
	}

	@Override
	protected GeoPoint getOrigin() {
		return this.source.getCenterCopy();
	}

	@Override
	protected boolean isReachable(final double x, final double y) {
		return this.source.includesLocation(x, y);
	}
	
	protected Object keyOf(final Tile e) {
		return new TileKey(e);
	}
	
	public Tile getTile(final int xx, final int yy, final int zz) {
		// Looks up the queued task for the exact coordinates, or null if none.
		return (Tile)this.tasksByKey.get(new TileKey(xx, yy, zz));
	}
	
	/**
	 * Aborts every queued task that is not running and is in the given state, then removes them
	 * from the queue.
	 */
	public void cancelTasksWithState(final int state) {
		AppLog.debugProperty(this, "doClearAllTasksWithState_S");

		ArrayList<Tile> toRemove = null;
		
		for (final Tile tile : (Collection<Tile>)this.values()) {
			synchronized (tile) {
				if (tile.isNotRunning() && tile.getState() == state) {
					tile.abort();
					if (toRemove == null) toRemove = new ArrayList<Tile>();
					toRemove.add(tile);
				}
			}
		}
		
		// Removal waits until the loop ends so the collection being iterated is not changed during
		// the loop.
		if (toRemove != null) {
			for (final Tile task : toRemove) this.remove(task);
			toRemove.clear();
		}
	}
}
