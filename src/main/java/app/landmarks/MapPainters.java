/*
 * Keeps the ordered list of overlay tile painters above an optional base painter, and composes map
 * tiles from them. Changing the list only queues work: added painters wait in usedPainters for
 * initialize(), and removed ones wait in discardedPainters. Before each tile, paintTile runs
 * PainterRefresher under the task runner's write lock, which initializes the waiting painters and
 * hands the discarded ones to a background destroyer. Each tile is then drawn from lists copied
 * under the read lock: background color, base painter, overlays in list order, and enabled layers
 * when load flag bit 1 is set.
 */
package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.util.ArrayList;

/**
 * Store and manage all MapPainters used and their access.
 */
public class MapPainters {

	/**
	 * Alpha/transparency to use for the base world map when overlays are displayed above.
	 */
	private final int baseMapAlpha = ColorUtils
			.channelFromFraction(AppEnvironment.registry.getFloat("map.canvas.base_map_hidden_opacity", 0.5f));
	
	/**
	 * Overlay painters in drawing order: index 0 is drawn first, just above the base painter, and
	 * its source decides the current source and scales.
	 */
	private final ArrayList<TileLayerSettings> painters = new ArrayList<TileLayerSettings>();
	
	/**
	 * Extra overlays drawn after all painters, in PriorityList order, and only when load flag bit
	 * 1 is set.
	 */
	private final PriorityList<CanvasTileOverlay> layers = new PriorityList<CanvasTileOverlay>();
	/**
	 * Painters waiting for initialize() on the next paintTile; the list is emptied after each run.
	 */
	private final ArrayList<TileLayerSettings> usedPainters = new ArrayList<TileLayerSettings>();
	/**
	 * Painters taken off the display that still need destroy(), which runs on a background thread.
	 */
	private final ArrayList<TileLayerSettings> discardedPainters = new ArrayList<TileLayerSettings>();
	
	private final BaseMapSource baseMap = new BaseMapSource();
	
	/**
	 * Drawn beneath all overlays and never put in the painters list; its opacity depends on
	 * whether any overlays exist.
	 */
	private TileLayerSettings basePainter = null;
	
	private String attribution = null;
	private boolean hasSpecialLicense = false;
	
	// default color to paint the tiles with before painting anything else
	private int backgroundColor = Color.WHITE;
	// conditional settings used as OR flags!
	private int loadFlags = 55;
	
	private final PsyReadWriteLock taskRunner;
	
	
	public MapPainters(final PsyReadWriteLock taskRunner) {
		this.taskRunner = taskRunner;
	}
	
	/**
	 * Discards every overlay and starts destroying them in the background; the base painter is not
	 * included.
	 */
	public void onDestroy() {
		moveToDiscarded();
		destroyDiscarded();
	}
	
	/**
	 * Flag 1 makes each loaded painter join the list instead of replacing the earlier ones, so the
	 * loaded order is kept and any repeated source is skipped.
	 */
	public void restore(final PrefStore prefs, final MapEvents events, final ValueStore values) {
		AppLog.logValue(this, "restoring used map painters...");
		
		painters.clear();
		
		final ArrayList<TileLayerSettings> list = new MapPainterLoader(events).loadPainters(prefs, values);
		
		for (final TileLayerSettings painter : list) {
			addPainter(painter, 1);
		}
	}
	
	public void save(final PrefStore prefs, final MapEvents events) {
		AppLog.logValue(this, "saving used map painters...");
		
		new MapPainterSaver(events).saveAll(prefs, painters);
	}
	
	public void setBackgroundColor(final int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	
	public int getBackgroundColor() {
		return backgroundColor;
	}
	
	public int swapLoadFlags(final int flags) {
		final int old_flags = loadFlags;
		
		loadFlags = flags;
		
		return old_flags;
	}
	
	public int getLoadFlags() {
		return loadFlags;
	}
	
	public ArrayList addPaintersTo(final ArrayList list) {
		list.addAll(painters);
		
		return list;
	}
	
	public boolean hasPainters() {
		return painters.size() > 0;
	}
	
	public boolean hasSinglePainter() {
		return painters.size() == 1;
	}
	
	public boolean containsSource(final MapSource source) {
		boolean is_contained = false;
		
		for (final TileLayerSettings painter : painters) {
			if (painter.getTileSource().equals(source)) {
				is_contained = true;
				break;
			}
		}
		
		return is_contained;
	}
	
	public TileLayerSettings findPainter(final MapSource source) {
		TileLayerSettings painter = null;
		
		for (final TileLayerSettings canvas_painter : painters) {
			if (canvas_painter.getTileSource().equals(source)) {
				painter = canvas_painter;
				break;
			}
		}
		
		return painter;
	}
	
	/**
	 * Falls back from the first overlay to the base painter, and then to the built-in world
	 * source; getCurrentSource gives null instead when there are no overlays.
	 */
	public MapSource getSource() {
		return painters.size() > 0 ? painters.get(0).getTileSource() : (basePainter != null ? basePainter.getTileSource()
				: baseMap);
	}
	
	public String getSourceName() {
		return painters.size() > 0 ? painters.get(0).getTileSource().getDisplayName() : (basePainter != null ? basePainter
				.getTileSource().getDisplayName() : baseMap.getDisplayName());
	}
	
	public MapSource getCurrentSource() {
		return painters.size() > 0 ? painters.get(0).getTileSource() : null;
	}
	
	public TileLayerSettings getFirstPainter() {
		return painters.size() > 0 ? painters.get(0) : null;
	}
	
	public MapScales getBaseScales() {
		return baseMap.getScales();
	}
	
	public MapScales getCurrentScales() {
		return painters.size() > 0 ? painters.get(0).getTileSource().getScales() : (basePainter != null ? basePainter
				.getTileSource().getScales() : baseMap.getScales());
	}
	
	public String getAttribution() {
		return attribution;
	}
	
	public boolean isSpecialLicense() {
		return hasSpecialLicense;
	}
	
	public TileLayerSettings getBasePainter() {
		return basePainter;
	}
	
	/**
	 * The painter is queued for initialization on the next paintTile; passing null removes the
	 * base layer from drawing.
	 */
	public void setBasePainter(final TileLayerSettings painter) {
		basePainter = painter;
		
		if (painter != null) {
			usedPainters.add(painter);
		}
		
		updateBaseAlpha();
	}
	
	/**
	 * With flag bit 1 the current overlays are kept; without it, or when the painter is the base
	 * painter, all overlays are discarded first. Flag bit 2 inserts at index 0 instead of
	 * appending. A painter whose source equals one already listed is ignored. The base painter is
	 * never listed, so passing it only clears the overlays and makes it fully opaque.
	 */
	public void addPainter(final TileLayerSettings painter, final int flags) {
		if (painter == null) {
			AppLog.logSilentWarning(this, "addMapPainter_AT_MW", "found empty painter!");
		}
		else {
			final boolean isSingle = (flags & 1) == 1;
			final boolean isFirst = (flags & 2) == 2;
			
			if (!isSingle || (painter == basePainter)) {
				moveToDiscarded();
			}
			
			if (!containsSource(painter.getTileSource())) {
				if (painter != basePainter) {
					if (isFirst) {
						painters.add(0, painter);
					}
					else {
						painters.add(painter);
					}
					
					usedPainters.add(painter);
				}
				
				updateBaseAlpha();
				updateAttribution();
			}
		}
	}
	
	/**
	 * Takes the same flags as addPainter, but with bit 2 each painter goes to index 0 in turn, so
	 * [A, B] added to an empty list ends up as [B, A]. The base painter is skipped, as is any
	 * painter whose source is already listed, including a repeat within newPainters.
	 */
	public void addPainters(final ArrayList<TileLayerSettings> newPainters, final int flags) {
		if ((newPainters == null) || (newPainters.size() == 0)) {
			AppLog.logSilentWarning(this, "addMapPainters_AT_MW", "cannot add empty painters list!");
		}
		else {
			final boolean isFirst = (flags & 2) == 2;
			final boolean isSingle = (flags & 1) == 1;
			
			if (!isSingle) {
				moveToDiscarded();
			}
			
			for (final TileLayerSettings painter : newPainters) {
				if (!containsSource(painter.getTileSource()) && (painter != basePainter)) {
					if (isFirst) {
						painters.add(0, painter);
					}
					else {
						painters.add(painter);
					}
					
					usedPainters.add(painter);
				}
			}
			
			updateBaseAlpha();
			updateAttribution();
		}
	}
	
	public void removePainter(final TileLayerSettings painter) {
		if ((painter != null) && (painter != basePainter)) {
			if (painters.remove(painter)) {
				discardedPainters.add(painter);
			}
			
			updateBaseAlpha();
			updateAttribution();
		}
	}
	
	public void removePaintersExcept(final TileLayerSettings painter) {
		if ((painter != null) && (painter != basePainter)) {
			// Walking backward keeps the indexes of entries not yet visited valid while entries
			// are removed; if painter is not listed, every overlay is removed.
			for (int index = painters.size() - 1; index >= 0; --index) {
				final TileLayerSettings old_painter = painters.get(index);
				
				if ((old_painter != painter) && painters.remove(old_painter)) {
					discardedPainters.add(old_painter);
				}
			}
			
			updateBaseAlpha();
			updateAttribution();
		}
	}
	
	/**
	 * Type 0 moves the painter to the end, 1 one step toward the end, 2 one step toward the start,
	 * and 3 to the start. Every failure throws NullPointerException. For example, with 3 painters,
	 * type 1 on index 2 targets index 3 and throws.
	 */
	public void reorderPainter(final TileLayerSettings painter, final int type) {
		if (painter == null) {
			throw new NullPointerException("painter to reorder cannot be null!");
		}
		else if (painter == basePainter) {
			throw new NullPointerException("cannot move base world map!");
		}
		else {
			final int fromIndex = painters.indexOf(painter);
			int toIndex;
			
			if (fromIndex < 0) {
				throw new NullPointerException("painter to move is not displayed!");
			}
			
			if (type == 0) {
				toIndex = painters.size() - 1;
			}
			else if (type == 1) {
				toIndex = fromIndex + 1;
			}
			else if (type == 2) {
				toIndex = fromIndex - 1;
			}
			else if (type == 3) {
				toIndex = 0;
			}
			else {
				throw new NullPointerException("reorder type #" + type + " is unknown!");
			}
			
			if ((toIndex < 0) || (toIndex > (painters.size() - 1))) {
				throw new NullPointerException("reorder is inconsistent (new_index=" + toIndex + ", size=" + painters.size()
						+ ")!");
			}
			
			// Removing first and then inserting at toIndex gives the intended spot: type 1 on
			// index 0 turns [A, B, C] into [B, A, C].
			painters.remove(fromIndex);
			painters.add(toIndex, painter);
			
			// The overlay count is unchanged, so only the attribution, whose order follows the
			// list, is recomputed.
			updateAttribution();
		}
	}
	
	public void addLayer(final CanvasTileOverlay layer) {
		layers.insertSorted(layer);
	}
	
	public void removeLayer(final CanvasTileOverlay layer) {
		layers.remove(layer);
	}
	
	/**
	 * Joins the distinct tile suffixes of the overlay painters, compared ignoring case, keeping
	 * the first spelling and list order: suffixes "A", "a", "B" give "©A, B". With no suffixes it
	 * stays null. The base painter is not counted.
	 */
	private void updateAttribution() {
		attribution = null;
		hasSpecialLicense = false;
		
		final ArrayList<String> authors = new ArrayList<String>();
		
		for (final TileLayerSettings painter : painters) {
			final MapSource source = painter.getTileSource();
			
			// Any overlay source of type 1 sets the special-license flag, even when it has no
			// suffix.
			if (source.getType() == 1) {
				hasSpecialLicense = true;
			}
			
			final String suffix = StringUtils.emptyToNull(source.getTileSuffix());
			
			if (suffix != null) {
				boolean isAuthor = true;
				
				for (final String author : authors) {
					if (suffix.equalsIgnoreCase(author)) {
						isAuthor = false;
						break;
					}
				}
				
				if (isAuthor) {
					authors.add(suffix);
				}
			}
		}
		
		if (authors.size() > 0) {
			attribution = "";
			
			for (final String author : authors) {
				attribution += (", " + author);
			}
			
			attribution = "\u00A9" + attribution.substring(2);
		}
	}
	
	/**
	 * The base painter is fully opaque when alone, and drawn at the configured base-map opacity
	 * once any overlay is listed.
	 */
	private void updateBaseAlpha() {
		if (basePainter != null) {
			if (painters.size() == 0) {
				basePainter.setAlpha(255);
			}
			else {
				basePainter.setAlpha(baseMapAlpha);
			}
		}
	}
	
	/**
	 * Also drops pending initializations of the discarded painters, so they are not initialized; a
	 * queued base painter stays queued.
	 */
	private void moveToDiscarded() {
		for (final TileLayerSettings painter : painters) {
			discardedPainters.add(painter);
		}
		
		usedPainters.removeAll(painters);
		painters.clear();
	}
	
	/**
	 * Each failure is logged and the loop goes on, so one bad painter does not hold up the rest;
	 * failed painters are dropped along with the others and not retried.
	 */
	final void initializePainters() {
		for (final TileLayerSettings painter : usedPainters) {
			try {
				painter.initialize();
			}
			catch (final Throwable ex) {
				AppLog.logSilentException(this, ex, "painter.initialize");
			}
		}
		
		usedPainters.clear();
	}
	
	final void destroyDiscarded() {
		if (discardedPainters.size() > 0) {
			// The queue is copied and emptied before the hand-off, so the worker owns its batch
			// while new discards collect in the emptied queue.
			final ArrayList<TileLayerSettings> removed = new ArrayList<TileLayerSettings>(discardedPainters);
			
			discardedPainters.clear();
			
			Tasks.runInThread("CanvasPaintersDestroyer", new PainterDestroyer(this, this, removed));
		}
	}
	
	public void fillBackground(final MapTile target) {
		final Bitmap bitmap = target.getBitmapSwapping();
		
		if (bitmap != null) {
			final Canvas canvas = new Canvas(bitmap);
			
			canvas.drawColor(backgroundColor);
		}
	}
	
	public void paintTile(final MapTile target, final BitmapPool pool) {
		// Pending initializations and destructions are run first, under the write lock, before the
		// painter list is copied.
		taskRunner.runWriteLocked(new PainterRefresher(this, this));
		
		synchronized (target.getLock()) {
			if (isLoadingAborted(target, pool, null)) {
				return;
			}
		}
		
		ArrayList<TileLayerSettings> copy_painters;
		
		// The list is copied under the read lock and drawing uses the copy, so painters can change
		// while this tile draws without disturbing the loop.
		taskRunner.lockRead();
		try {
			copy_painters = new ArrayList<TileLayerSettings>(painters);
		}
		catch (final Throwable ex) {
			taskRunner.unlockRead();
			throw new RuntimeException(ex);
		}
		taskRunner.unlockRead();
		
		Bitmap bitmap = pool.obtainBitmap("loadTile");
		
		final Canvas canvas = new Canvas(bitmap);
		
		canvas.drawColor(backgroundColor);
		
		try {
			// The field is read once, so the null check and the draw use the same painter; its
			// errors are only logged, not reported on the tile.
			final TileLayerSettings base = basePainter;
			
			if (base != null) {
				base.drawTile(target, canvas);
			}
		}
		catch (final Throwable ex) {
			AppLog.logSilentException(this, ex, "paintTile");
		}
		
		for (final TileLayerSettings painter : copy_painters) {
			// Checked before each painter, so an aborted tile stops early and its bitmap goes back
			// to the pool.
			if (isLoadingAborted(target, pool, bitmap)) {
				return;
			}
			
			try {
				painter.drawTile(target, canvas);
			}
			catch (final Throwable ex) {
				// A painter error is reported on the tile and logged, and the remaining painters
				// still draw.
				target.reportError(ex);
				
				AppLog.logException(this, ex, "painter.paintTile");
			}
		}
		
		if (BitOps.containsAll(loadFlags, 1)) {
			PriorityList<CanvasTileOverlay> copy_layers;
			
			taskRunner.lockRead();
			try {
				copy_layers = new PriorityList<CanvasTileOverlay>(layers);
			}
			catch (final Throwable ex) {
				taskRunner.unlockRead();
				throw new RuntimeException(ex);
			}
			taskRunner.unlockRead();
			
			for (final CanvasTileOverlay layer : copy_layers) {
				if (!isLoadingAborted(target, pool, bitmap)) {
					if (layer.isEnabled()) {
						try {
							layer.draw(target, canvas);
						}
						catch (final Throwable ex) {
							target.reportError(ex);
							AppLog.logException(this, ex, "layer.paintTile");
						}
					}
				}
				else {
					return;
				}
			}
		}
		
		synchronized (target.getLock()) {
			// Only a tile that is still loading receives the bitmap; otherwise the check recycles
			// it.
			if (!isLoadingAborted(target, pool, bitmap)) {
				target.setPending(bitmap);
			}
		}
	}
	
	// a tile that left status 1 is aborted; the given bitmap then goes back to the pool
	private boolean isLoadingAborted(final MapTile target, final BitmapPool pool,
			final Bitmap bitmap) {
		final boolean is_resolved;
		
		if (target.getState() != 1) {
			if (bitmap != null) {
				pool.recycleBitmap(bitmap, "loading-aborted");
			}
			
			is_resolved = true;
		}
		else {
			is_resolved = false;
		}
		
		return is_resolved;
	}
}
