/*
 * Draws a raster tile layer from an in-memory tile cache and queues fetch tasks for tiles that are
 * missing or too old, leaving the actual fetching to subclasses through requestTile. For each
 * tile, drawTileContent checks the task queue first, then the cache, and fills gaps with a cached
 * tile from up to three coarser levels. Finished tasks come back through onTileProcessed, which
 * writes the data to the cache and asks the view to reload that area. While the display flags
 * contain every bit of the mask 6, the layer also listens to drawOnMapInfos and paints a status
 * badge for each pending task. The queue's monitor guards the current level and the queue
 * contents, and each task's own monitor guards that task's fields.
 */
package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.Collection;

public abstract class AbstractTileLayer extends TileLayerBase implements EventListener {
	
	/**
	 * View that supplies the event sources and receives the invalidate and reloadArea calls; the
	 * task queue also takes its origin and reachability from it.
	 */
	protected final MapCanvasView loader;
	protected final TileCache memoryCache; 
	/**
	 * Tasks keyed by tile x, y and tile width; its monitor also guards currentLevel, so level
	 * changes and lookups lock it.
	 */
	protected final TileQueue taskQueue;
	/**
	 * Starts with one worker thread fed from taskQueue; subclasses may resize it per level.
	 */
	protected final ThreadPool processor;
	
	/**
	 * Scratch objects reused on every badge draw, so badge drawing has to stay on a single thread.
	 */
	private final RectF tileRect = new RectF();
	private final DoublePoint tmpPoint = new DoublePoint();
	
	protected final Bitmap queuingBitmap;
	protected final Bitmap downloadingBitmap;
	protected final Bitmap unavailableBitmap;
	
	private final String statusText;
	private final Paint textPaint;
	private final Paint debugPaint;
	
	/**
	 * Compared against a cached tile's byte size in drawTileContent; 0 switches that check off.
	 */
	protected int zoomId = 0;
	/**
	 * Cached tiles older than this are fetched again; 0 or less disables age-based refetching.
	 */
	protected long maxAgeMillis = 0;
	
	protected final MapEvents eventSource;
	/**
	 * Tracks the drawOnMapInfos subscription so the listener is added or removed at most once per
	 * change.
	 */
	private boolean redrawListening = false;
	
	/**
	 * Starts at -1 so the first drawn tile always counts as a new level and runs onSetupNewLevel.
	 */
	private int currentLevel = -1;
	
	public AbstractTileLayer(final TileSource3 tileSource, final MapCanvasView loader) {
		super(tileSource);
		
		this.loader = loader;
		this.eventSource = this.loader.getListeners();
		
		this.memoryCache = new TileCache(tileSource);
		this.taskQueue = new TileQueue(loader);
		
		this.processor = new ThreadPool("TileProcessor[" + tileSource.getDisplayName() + "]", 1, this.taskQueue);
		
		this.queuingBitmap = ResourceHelper.getBitmapResource(R.drawable.atk_toolkit_canvas_online_tile_queuing_16);
		this.downloadingBitmap = ResourceHelper.getBitmapResource(R.drawable.atk_toolkit_canvas_online_tile_downloading_16);
		this.unavailableBitmap = ResourceHelper.getBitmapResource(R.drawable.atk_toolkit_canvas_online_tile_not_available_16);
		
		this.statusText = ResourceStrings.getStringWithEllipsis(R.string.core_canvas_online_tile_queuing);
		
		this.textPaint = new Paint();
		this.textPaint.setAntiAlias(true);
		this.textPaint.setDither(false);
		this.textPaint.setFilterBitmap(false);
		this.textPaint.setColor(Color.DKGRAY);
		this.textPaint.setAlpha(200);
		this.textPaint.setTextAlign(Align.CENTER);
		this.textPaint.setStyle(Style.FILL);
		
		// The debug paint only exists in DEBUG builds; the task outline drawing in drawTiles is
		// the only code here that uses it.
		if (DEBUG) {
			this.debugPaint = new Paint();
			this.debugPaint.setAntiAlias(true);
			this.debugPaint.setStyle(Style.STROKE);
			this.debugPaint.setStrokeWidth(DisplayScale.scale(1));
		}
		else this.debugPaint = null;
	}
	
	public TileCache getMemoryCache() { return this.memoryCache; }
	
	public boolean hasTiles() { return this.memoryCache.isAvailable(); }
	
	/**
	 * Subscribes to drawOnMapInfos only when the flags hold every bit of 6, and unsubscribes
	 * otherwise; the boolean keeps both calls from repeating.
	 */
	private void updateRedrawListening(final int flags) {
		if (BitOps.containsAll(flags, 6)) {
			if (this.redrawListening == false) {
				this.eventSource.drawOnMapInfos.addListener(this, 0);
				this.redrawListening = true;
			}
		}
		else {
			if (this.redrawListening == true) {
				this.eventSource.drawOnMapInfos.removeListener(this);
				this.redrawListening = false;
			}
		}
	}
	
	public int getCurrentLevel() { return this.currentLevel; }

	public TileSource3 getSource() { return (TileSource3)this.tileSource; }
	@Override public MapSource getTileSource() { return this.getSource(); }
	
	@Override
	public void initialize() {
		super.initialize();
		this.eventSource.displayFlagsChanged.addListener(this);
		
		// The value from getLayerCount serves as the initial flag set until displayFlagsChanged
		// delivers a new one.
		final int displayOptions = this.loader.getLayerCount();
		this.updateRedrawListening(displayOptions);
	}
	
	@Override
	public void destroy() {
		super.destroy();
		this.eventSource.displayFlagsChanged.removeListener(this);
		// Removed unconditionally, since the subscription may or may not be active at this point.
		this.eventSource.drawOnMapInfos.removeListener(this);
		this.processor.close();
		this.memoryCache.close();
		ResourceHelper.recycleBitmap(this.queuingBitmap);
		ResourceHelper.recycleBitmap(this.downloadingBitmap);
		ResourceHelper.recycleBitmap(this.unavailableBitmap);
	}
	
	public void setZoomId(final int minActualImageSize) {
		this.zoomId = minActualImageSize;
	}
	
	public void setMaxAgeMillis(final long value) {
		this.maxAgeMillis = value;
	}
	
	/**
	 * Default level switch: drops every queued task, so work for the previous level is abandoned.
	 */
	protected void onSetupNewLevel(final int level) {
		AppLog.debugCall(this, "_onSetupNewLevel(" + level + ")");
		this.taskQueue.clear();
	}

	@Override
	protected void drawMissingTile(final MapTile tile, final Canvas canvas) {
		super.drawMissingTile(tile, canvas);
		
		// A missing tile empties the whole queue, under the queue lock so no lookup sees a partly
		// cleared queue.
		synchronized(this.taskQueue) {
			if (this.taskQueue.size() > 0) this.taskQueue.clear();
		}
	}
	
	@Override
	protected void drawTileContent(Canvas canvas, RotatedCanvasTransform transform, int level, int xx, int yy, float[] corners) {
		// The tile width at this level serves as the z part of every queue key and cache lookup
		// for the tile.
		final int zoom = this.getSource().getTileWidth(level);
		
		Tile activeTask = null;
		
		TileResult r = null;
		
		// The level switch and the lookup share one lock, so a new level is set up before its
		// first lookup.
		synchronized(this.taskQueue) {
			if (level != this.currentLevel) {
				this.currentLevel = level;
				this.onSetupNewLevel(this.currentLevel);
			}
			
			activeTask = this.taskQueue.getTile(xx, yy, zoom);
		}
		
		if (activeTask != null) {
			synchronized (activeTask) {
				// state 2: the task has finished and its image is available
				if (activeTask.getState() == 2) {
					// The task's own lock is held while its bitmap is drawn, so a worker cannot
					// replace or recycle it mid-draw.
					final Bitmap bitmap = activeTask.getBitmap();
					
					if (bitmap != null) {
						this.drawBitmap(canvas, transform, bitmap, corners);
					}
					else {
						this.drawParentFallback(canvas, transform, corners, level);
					}
					if (DEBUG) {
						this.drawTileInfo(canvas, transform, xx, yy, zoom, corners, r);
					}
					// Returning here skips the debug label at the end of the method, which would
					// otherwise be drawn a second time.
					return;
				}
			}
			
			// A task exists but has not finished, so the cached copy is shown and no new request
			// is made for this tile.
			r = this.memoryCache.loadTile(xx, yy, zoom);
			
			if (r != null) {
				if (r.bitmap != null) {
					this.drawBitmap(canvas, transform, r.bitmap, corners);
					// Bitmaps from loadTile are recycled right after drawing and must not be kept.
					r.bitmap.recycle();
				}
			}
			else {
				this.drawParentFallback(canvas, transform, corners, level);
			}
		}
		else {
			// No task for this tile: decide from the cached copy whether a fetch is needed; with
			// no cached copy needsUpdate stays true.
			boolean hasOldTile = false;
			boolean needsUpdate = true;
			
			r = this.memoryCache.loadTile(xx, yy, zoom);
			
			if (r != null) {
				hasOldTile = true;
				
				// Example: maxAgeMillis 86400000 and a tile written 90000000 ms ago gives an age
				// above the limit, so needsUpdate becomes true.
				final long age = System.currentTimeMillis() - r.date;
				
				needsUpdate = this.maxAgeMillis > 0 && age > this.maxAgeMillis;
				
				// A tile whose byte size equals zoomId and is at least an hour old is refetched
				// even when still within maxAgeMillis; e.g. zoomId 103 and dataSize 103 at age 2 h
				// triggers a fetch.
				if (!needsUpdate && this.zoomId > 0 && r.dataSize > 0) {
					if (age >= 3600*1000 && this.zoomId == r.dataSize) needsUpdate = true;
				}
				
				if (r.bitmap != null) {
					this.drawBitmap(canvas, transform, r.bitmap, corners);
					r.bitmap.recycle();
				}
				else if (r.dataSize > 0) {
					// The entry has bytes but no decodable bitmap; an outline is drawn in its
					// place.
					AppLog.logSilentConcern(this, "_doDrawTile_BT", "Corrupted image found in the local cache!");
					this.drawDebugRect(canvas, corners);
					
					// a broken cached tile is only refetched once it is at least an hour old
					needsUpdate = age >= 3600*1000;
				}
			}
			else {
				this.drawParentFallback(canvas, transform, corners, level);
			}
			
			if (needsUpdate) {
				// hasOldTile tells the subclass whether a cached copy already exists.
				this.requestTile(transform, level, xx, yy, zoom, hasOldTile);
			}
		}
		if (DEBUG) {
			this.drawTileInfo(canvas, transform, xx, yy, zoom, corners, r);
		}
	}
	
	/**
	 * Debug label: tile coordinates, plus the cached byte size when a cache entry was found.
	 */
	protected void drawTileInfo(Canvas canvas, RotatedCanvasTransform transform, int x, int y, int zoom, float[] corners, TileResult tileInfo) {
		final float h = 11 * transform.getScale();
		
		this.debugTextPaint.setTextSize(h);
		// Label sits horizontally between corners 0 and 2 and a quarter of the way down from
		// corner 0; e.g. h 11, corner y 0 and 200 gives cY 61.
		final float cX = (corners[0] + corners[2]) / 2;
		final float cY = corners[1] + (corners[5]-corners[1])/4 + h;
		
		canvas.drawText(x + "/" + y + "/" + zoom, cX, cY, this.debugTextPaint);
		if (tileInfo != null) {
			canvas.drawText(tileInfo.dataSize + "B", cX, cY + h, this.debugTextPaint);
		}
	}
	
	@Override
	protected void drawTileLabel(final Canvas canvas, final RotatedCanvasTransform transform, final int x, final int y, final int zoom, final float[] corners) {
	}
	
	/**
	 * Tries parent levels level-1 down to level-3, never below 0; e.g. level 5 tries 4, 3, 2,
	 * level 1 tries only 0, and level 0 tries none.
	 */
	protected boolean drawParentFallback(final Canvas canvas, final RotatedCanvasTransform transform, final float[] corners, final int level) {
		// A single point, the centre of the tile quad's bounds, picks the parent tile at each
		// coarser level.
		final PointRect r = transform.getQuad().getBounds();
		final double lon = r.getCenterX(), lat = r.getCenterY();
		
		// try up to three coarser levels
		for (int parentLevel = level-1, min = level-3; parentLevel >= min && parentLevel >= 0; --parentLevel) {
			if (this.drawFillWithLevel(canvas, transform, corners, lon, lat, parentLevel) == true) return true;
		}
		return false;
	}
	
	/**
	 * Returns true as soon as the cache has an entry for the parent tile, even if nothing could be
	 * drawn, which stops the search in drawParentFallback; any exception is logged and counts as
	 * not found.
	 */
	protected boolean drawFillWithLevel(final Canvas canvas, final RotatedCanvasTransform transform, final float[] corners, final double lon, final double lat, final int level) {
		try {
			final TileSource3 tiles = this.getSource();
			
			final int zoom = tiles.getTileWidth(level);
			final CoordinateOperation transporter = tiles.getProjection(level);
			
			final DoublePoint p = new DoublePoint();
			transporter.transformPoint(lon, lat, p);
			// Grid coordinates are floored to tile indices; e.g. 12.7 gives 12 and -0.3 gives -1.
			final int xx = MathUtil.floorToInt(p.x), yy = MathUtil.floorToInt(p.y);
			
			final TileResult r = this.memoryCache.loadTile(xx, yy, zoom);
			if (r != null) {
				if (r.bitmap != null) {
					final Bitmap bitmap = r.bitmap;
					final float[] tileCorners = new float[8];
					
					// The parent tile's corners are projected separately, and the bitmap is drawn
					// clipped to this tile's quad, so only the matching part of the parent shows.
					if (this.computeTileCorners(transporter, transform, level, xx, yy, tileCorners) == true) {
						final Path clippingMask = new Path();
						// Corners are x,y pairs; visiting points 0, 1, 3, 2 traces the quad's
						// outline instead of crossing it.
						clippingMask.moveTo(corners[0], corners[1]);
						clippingMask.lineTo(corners[2], corners[3]);
						clippingMask.lineTo(corners[6], corners[7]);
						clippingMask.lineTo(corners[4], corners[5]);
						clippingMask.close();
						
						canvas.save();
						canvas.clipPath(clippingMask);
						this.drawBitmap(canvas, transform, bitmap, tileCorners);
						canvas.restore();
					}
					// Recycled even when the corner projection fails, since the bitmap is not used
					// afterwards.
					bitmap.recycle();
				}
				
				return true;
			}
		}
		catch (final Throwable e) {
			AppLog.logSilentConcern(this, "_doFillWithLevel", "failed to use previous level: " + AppLog.describe(e));
		}
		return false;
	}
	
	protected void flushLoader() {
		this.loader.postInvalidateCanvas();
	}
	
	protected void scheduleRedraw() {
		// A 100 ms delay lets frequent progress updates share a single repaint.
		this.loader.postInvalidateCanvasDelayed(100);
	}
	
	protected void addTask(final Tile task) {
		// The queuing text is the task's label until the fetch reports progress or an error.
		task.setErrorMessage(this.statusText);
		if (this.processor.submit(task) == false) {
			AppLog.logSilentConcern(this, "_doAddTask", "failed to add process task: " + task);
		}
	}
	
	/**
	 * Routes a finished task to success or error by whether it produced a bitmap; if a handler
	 * throws, the task is marked failed with the exception class name, and the outer catch logs
	 * anything thrown while doing that.
	 */
	protected void onTileProcessed(final Tile task) {
		try {
			try {
				if (task.getBitmap() != null) {
					this.onTileSuccess(task);
				}
				else {
					this.onTileError(task);
				}
			}
			catch (final Throwable e) {
				synchronized(task) {
					task.clearData();
					task.setState(3);
					task.setErrorMessage("[" + e.getClass().getName() + "]");
					AppLog.logException(this, e, "_onTileProcessed");
				}
			}
		}
		catch (final Throwable e) {
			AppLog.logSilentException(this, e, "_doOnTaskDone");
		}
	}

	/**
	 * Moves the fetched bytes into the cache, then marks the task available and triggers a reload
	 * of the tile's area.
	 */
	protected void onTileSuccess(final Tile task) {
		final int level, xx, yy, zoom;
		final PointRect location;
		final byte[] data;
		
		// Fields are copied under the task lock and the data released, so the cache write below
		// runs without holding the task.
		synchronized (task) {
			level = task.getLevel();
			
			xx = task.getX(); yy = task.getY(); zoom = task.getZ();
			location = new PointRect(task.getPosition());
			data = task.getData();
			
			task.clearData();
			
			if (DEBUG) {
				AppLog.logValue("**CUSTOM_MAP_DEBUG**", "process success for '" + task + "', size=" + (data != null ? data.length : -1) + "B");
			}
		}
		
		boolean stop = false;
		
		// A true result from writeTile makes the task leave the queue and be destroyed like an
		// outdated one.
		if (data != null) stop = this.memoryCache.writeTile(xx, yy, zoom, data);
		else {
			AppLog.logSilentConcern(this, "_onTileProcessedWithSuccess", "bitmap is ok but image data is empty!");
		}
		
		final boolean outdated;
		
		// A task whose level differs from the level now drawn is outdated; it is removed so it
		// cannot show up in lookups for that level.
		synchronized(this.taskQueue) {
			outdated = level != this.currentLevel;
			
			if (stop || outdated) this.taskQueue.remove(task);
		}
		
		synchronized (task) {
			task.setErrorMessage(null);
			task.setState(2);
			// destroy sets the state to 3 again, so a removed task ends up in the error state, not
			// in state 2.
			if (stop || outdated) task.destroy();
		}
		
		// Only tasks for the current level reload their area; outdated ones just invalidate the
		// canvas.
		if (!outdated) this.loader.reloadArea(location, false);
		else this.flushLoader();
	}
	
	/**
	 * Subclasses create a task for the tile and pass it to addTask, or decide not to fetch.
	 */
	protected abstract void requestTile(final RotatedCanvasTransform transform, final int level, int x, int y, int zoom, boolean hasOldTile);
	
	/**
	 * Marks the task failed, using the error's simple class name as its label when there is an
	 * error.
	 */
	protected void onTileError(final Tile task) {
		synchronized (task) {
			task.clearData();
			task.setState(3);
			if (task.getError() != null) {
				task.setErrorMessage("[" + task.getError().getClass().getSimpleName() + "]");
			}
			else {
				task.setErrorMessage("[unknown error]");
			}
		}
		if (DEBUG) AppLog.logValue("**CUSTOM_MAP_DEBUG**", "process error for '" + task + "': " + task.getErrorMessage());
	}
	
	protected void drawTiles(final Canvas canvas, final MapProjection transporter) {
		// The size check outside the lock is a quick skip for an empty queue; the loop itself runs
		// under the lock.
		if (this.taskQueue.size() > 0) {
			this.textPaint.setTextSize(11 * transporter.getScale());
			
			synchronized(this.taskQueue) {
				final int levelInUse = this.currentLevel;
				for (final Tile task : (Collection<Tile>)this.taskQueue.values()) {
					synchronized (task) {
						// Badges are drawn for tasks that are not yet available and are either
						// still idle or belong to the level being drawn.
						if (task.getState() != 2 &&
								(task.getState() == 0 || task.getLevel() == levelInUse)) {
							if (DEBUG) {
								this.debugPaint.setColor(Color.RED);
								final int cActual = DisplayScale.scaleRound(4);
								final RotatedRect r = transporter.projectQuad(task.getBounds(), new RotatedRect());
								canvas.drawLine(cActual + r.cornerB.getX(), cActual + r.cornerB.getY(), r.cornerA.getX() - cActual, cActual + r.cornerA.getY(), this.debugPaint);
								canvas.drawLine(r.cornerA.getX() - cActual, cActual + r.cornerA.getY(), r.cornerD.getX() - cActual, r.cornerD.getY() - cActual, this.debugPaint);
								canvas.drawLine(r.cornerD.getX() - cActual, r.cornerD.getY() - cActual, cActual + r.cornerC.getX(), r.cornerC.getY() - cActual, this.debugPaint);
								canvas.drawLine(cActual + r.cornerC.getX(), r.cornerC.getY() - cActual, cActual + r.cornerB.getX(), cActual + r.cornerB.getY(), this.debugPaint);
							}
							this.drawTile(canvas, transporter, task, this.textPaint);
						}
					}
				}
			}
		}
	}
	
	protected void drawTile(final Canvas canvas, final MapProjection transporter, final Tile task, final Paint paint) {
		transporter.projectTo(task.getPosition().toPoint(), this.tmpPoint);
		
		// The queuing glyph's width sets the badge size for every state.
		final float vR = this.queuingBitmap.getWidth();
		
		if (DEBUG) {
			canvas.drawText(task.getX() + "/" + task.getY() + "/" + task.getZ(), this.tmpPoint.getX(), this.tmpPoint.getY() + 1.5f * vR, paint);
		}
		
		this.drawTileStatus(canvas, transporter, task, this.tmpPoint.getX(), this.tmpPoint.getY(), vR, paint);
	}
	
	/**
	 * Idle, busy and failed tasks get the queuing, downloading and unavailable glyphs; state 2 and
	 * any other code draw nothing.
	 */
	protected void drawTileStatus(Canvas canvas, MapProjection transporter, Tile task, float labelX, float labelY, float labelSize, Paint paint) {
		switch (task.getState()) {
			case 0:
				this.drawStatusBadge(canvas, labelX, labelY, task.getErrorMessage(), this.queuingBitmap, labelSize, paint);
				break;
				
			case 1:
				this.drawStatusBadge(canvas, labelX, labelY, task.getErrorMessage(), this.downloadingBitmap, labelSize, paint);
				break;
				
			case 3:
				this.drawStatusBadge(canvas, labelX, labelY, task.getErrorMessage(), this.unavailableBitmap, labelSize, paint);
				break;
		}
	}
	
	/**
	 * The glyph is centred on labelX with its bottom edge at labelY, and the text baseline sits
	 * 0.7 glyph sizes below; e.g. size 16 at (100, 200) gives a rect of 92..108 by 184..200 and
	 * text at y 211.2.
	 */
	protected void drawStatusBadge(Canvas canvas, float labelX, float labelY, String text, Bitmap glyph, float glyphSize, Paint paint) {
		if (glyph != null) {
			this.tileRect.left = labelX -glyphSize / 2;
			this.tileRect.top = labelY -glyphSize;
			this.tileRect.right = this.tileRect.left +glyphSize;
			this.tileRect.bottom = this.tileRect.top +glyphSize;
			
			MenuDrawables.drawBitmapInRect(canvas, glyph, this.tileRect, paint);
		}
		
		if (text != null) {
			canvas.drawText(text, labelX, labelY +0.7f * glyphSize, paint);
		}
	}
	
	@Override
	public void onEvent(final EventSource2 sender, final EventArgs eventInfo) {
		// The draw event carries the projection first and the canvas second; a flag change carries
		// the new flags as an Integer.
		if (sender == this.eventSource.drawOnMapInfos) {
			final MapProjection transporter = (MapProjection) eventInfo.getFirst();
			this.drawTiles((Canvas) eventInfo.getSecond(), transporter);
		}
		else if (sender == this.eventSource.displayFlagsChanged) {
			this.updateRedrawListening(eventInfo.<Integer>getValue(Integer.class));
		}
	}
}
