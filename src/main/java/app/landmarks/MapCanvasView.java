/*
 * Ties a canvas view, its layer set, a tile renderer and two smoothing controllers together around
 * one read-write lock. Changes to the painters go through small Runnable tasks under the write
 * lock; each task copies the painters into a fresh list and calls updateMainMap, and the list
 * reaches paintersChanged listeners after the lock is released. Queries take the read lock, and on
 * failure they unlock before rethrowing wrapped in a RuntimeException. Moves, pans and scale
 * changes update the renderer under the write lock and notify listeners afterwards. While the view
 * is paused, grid reloads are only recorded and are carried out once on resume.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.Canvas;

import java.util.ArrayList;

public class MapCanvasView implements Finishable
{
	/**
	 * Read once from the registry, defaulting to true. When it is false, every move jumps straight
	 * to the target instead of animating.
	 */
	private final boolean      smoothLocationChange = AppEnvironment.registry.getBoolean("map.canvas.smooth_location_change", true);

	// location source types
	public static final Integer  SOURCE_NONE = 0;
	/**
	 * addTileAt and addTiles pass this source when they move to the given coordinate. The value is
	 * handed unchanged to the location events.
	 */
	public static final Integer  SOURCE_USER = 1;
	public static final Integer  SOURCE_API = 2;
	public static final Integer  SOURCE_GESTURE = 3;

	/**
	 * Shared with the tasks, which pass it to the layers when restoring or saving; finish closes
	 * it.
	 */
	final MapEvents            listeners = new MapEvents();
	/**
	 * The same lock is handed to MapPainters. It guards the painters, the renderer and the pause
	 * state.
	 */
	private final PsyReadWriteLock      lock = new PsyReadWriteLock();

	/**
	 * The source whose scale levels the renderer currently uses. It is compared by identity, not
	 * equality.
	 */
	private MapSource		mainMap = null;
	private boolean			enabled = true;
	private boolean			paused = false;
	/**
	 * Set when a reload is requested while paused. Resuming consumes it, and pausing again drops
	 * it.
	 */
	private boolean			reloadPending = false;

	//INTERNAL MANAGERS
	private final CanvasView					canvas;
	private final TileMapRenderer				   mapController;          //map renderer controller
	/**
	 * Package-visible so the task classes can reach it.
	 */
	final MapPainters						layers;
	private final ScaleSmoothController		  touchHandler;
	private final LocationSmoothController		  animator;


	/**
	 * Order matters: the renderer needs the canvas and the layers, and the animator needs the
	 * renderer.
	 */
	public MapCanvasView(Context context, Coordinate defaultLocation)
	{
		this.canvas = new CanvasView(context, this);
		this.layers = new MapPainters(lock);
		this.mapController = new TileMapRenderer(canvas, layers);
		this.touchHandler = new ScaleSmoothController(this);
		this.animator = new LocationSmoothController(this, mapController);

		updateMainMap();
		// Centring maps through the scale levels, so it follows updateMainMap.
		mapController.centerOn(defaultLocation);
	}

	@Override
	public void finish()
	{
		AppLog.debugDestructor(this);

		// The write lock keeps painting and queries out during teardown. The catch does not
		// rethrow, so the lock is always released.
		lock.lockWrite();
		try
		{
			canvas.destroy();
			mapController.release();
			layers.onDestroy();
			listeners.close();
		}
		catch(Throwable e)
		{
			AppLog.logSilentException(this, e, "destroy");
		}
		lock.unlockWrite();
	}

	/**
	 * Called from the constructor and from tasks that already hold the write lock. If removing the
	 * top painter changes the layers' source, the renderer gets new ScaleLevelList levels; if the
	 * source instance is unchanged, the method returns early.
	 */
	final void updateMainMap()
	{
		final MapSource newMapSource = this.layers.getSource();
		if(this.mainMap == newMapSource) return;
		AppLog.logValue(this, "new main map is '" + newMapSource + "' (old was '" + this.mainMap + "')");
		this.mainMap = newMapSource;
		mapController.setLevels(new ScaleLevelList(mainMap));
	}

	public void addLayers(PrefStore layer, ValueStore preferenceReader)
	{
		// The task fills this list under the lock. The event is fired only after the lock is
		// released.
		final ArrayList list = new ArrayList();
		lock.runWriteLocked(new LayerLoadTask(this, layer, preferenceReader, list));
		EventDispatcher.fireEvent(listeners.paintersChanged, list);
	}

	public void addLayer(PrefStore layer)
	{
		// Only the read lock is taken, because the painter list is not changed here.
		lock.runReadLocked(new AddLayerTask(this, layer));
	}


	// ==========================================================================================================================
	public void setPaused(boolean paused)
	{
		lock.lockWrite();
		try
		{
			if(this.paused != paused)
			{
				if(paused)
				{
					AppLog.debugValue(this, "canvas paused");
					reloadPending = false;
				}
				else if(reloadPending)
				{
					AppLog.logValue(this, "canvas resumed, reloading canvas");
					reloadPending = false;
					mapController.refreshGrid();
				}
				else AppLog.debugValue(this, "canvas resumed, no need to reload canvas");
                this.paused = paused;
			}
		}
		catch(Throwable e)
		{
			// Any failure is logged and swallowed, so the write lock below is always released.
			AppLog.logSilentException(this, e, "setPaused");
		}
		lock.unlockWrite();
	}

	public boolean isPaused()
	{
		// Read without the lock.
		return paused;
	}


	public Context getContext()
	{
		return this.canvas.getContext();
	}

	public CanvasView getCanvas()
	{
		return this.canvas;
	}

	public void invalidateCanvas()
	{
		canvas.invalidate();
	}

	public void postInvalidateCanvas()
	{
		canvas.postInvalidate();
	}

	public void postInvalidateCanvasDelayed(long delayMillis)
	{
		canvas.postInvalidateDelayed(delayMillis);
	}




	public MapEvents getListeners()
	{
		return this.listeners;
	}

	public CanvasPitchController getMapState()
	{
		return mapController.getTileCache();
	}

	public PerspectiveMapView getRenderer()
	{
		return this.mapController.getCamera();
	}

	public ScaleSmoothController getTouchHandler()
	{
		return this.touchHandler;
	}

	public LocationSmoothController getAnimator()
	{
		return this.animator;
	}


	// simple delegates =========================================================================================================
	/* returns the lock guarding the map state */
	public PsyReadWriteLock getLock()
	{
		return this.lock;
	}

	/* sets the load flags of the layers and notifies the listeners */
	public int setLayerFlags(int flags)
	{
		// Returns whatever swapLoadFlags gives back, and notifies listeners with the new flags,
		// not the returned value.
		final int result = this.layers.swapLoadFlags(flags);
		EventDispatcher.fireEvent(listeners.displayFlagsChanged, Integer.valueOf(flags));
		return result;
	}

	/* returns the load flags of the layers */
	public int getLayerCount()
	{
		return this.layers.getLoadFlags();
	}


	/** sets the enabled flag of the map
	 * @param enable  the state to set
	 */
	public void setEnabled(boolean enable)
	{
		enabled = enable;
	}

	public boolean isEnabled()
	{
		return this.enabled;
	}

	public String getMapName()
	{
		return layers.getAttribution();
	}

	public boolean isMapLoaded()
	{
		return layers.isSpecialLicense();
	}

	public void addRenderListener(IntRect padding)
	{
		mapController.getCamera().setPadding(padding);
	}


	public void addTile(TileLayerSettings mapTile)
	{
		// Unlike the other tile methods, this posts no paintersChanged event and requests no
		// reload.
		lock.runWriteLocked(new AddTileTask(this, mapTile));
	}

	public void addTileAt(TileLayerSettings tile, Coordinate coordinate, int location)
	{
		// Order: the painters change under the lock, the event is posted, then the optional move,
		// then the grid reload. The int parameter is used as the painter index.
		final ArrayList list = new ArrayList();
		lock.runWriteLocked(new AddTileAtTask(this, tile, location, list));
		EventDispatcher.postEvent(listeners.paintersChanged, list);
		if(coordinate != null) moveToLocation(coordinate, SOURCE_USER);
		reloadAllCanvas();
	}

	public void addTiles(ArrayList tiles, Coordinate location, int locationTag)
	{
		final ArrayList tmplayers = new ArrayList();
		lock.runWriteLocked(new AddTilesTask(this, tiles, locationTag, tmplayers));
		if(location != null) moveToLocation(location, SOURCE_USER);
		// Here the reload comes before the event is posted, the reverse of addTileAt.
		reloadAllCanvas();
		EventDispatcher.postEvent(listeners.paintersChanged, tmplayers);
	}

	public void removeTile(TileLayerSettings tile)
	{
		final ArrayList list = new ArrayList();
		lock.runWriteLocked(new RemoveTileTask(this, tile, list));
		reloadAllCanvas();
		EventDispatcher.postEvent(listeners.paintersChanged, list);
	}

	public void replaceTile(TileLayerSettings tile)
	{
		final ArrayList list = new ArrayList();
		// ReplaceTileTask calls removePaintersExcept with this tile.
		lock.runWriteLocked(new ReplaceTileTask(this, tile, list));
		EventDispatcher.postEvent(listeners.paintersChanged, list);
		reloadAllCanvas();
	}

	public void insertTile(TileLayerSettings tile2, int position)
	{
		final ArrayList list = new ArrayList();
		lock.runWriteLocked(new InsertTileTask(this, tile2, position, list));
		EventDispatcher.postEvent(listeners.paintersChanged, list);
		reloadAllCanvas();
	}


	// ==========================================================================================================================
	public void setMainMap(MapSource source)
	{
		// The lookup and the removal take the lock separately: the find runs under the read lock,
		// then removeTile takes the write lock. When no painter matches, nothing happens.
		final TileLayerSettings[] tmpp = new TileLayerSettings[1];
		lock.runReadLocked(new FindTileTask(this, tmpp, source));
		if(tmpp[0] != null) removeTile(tmpp[0]);
	}

	public TileLayerSettings getTile(MapSource source)
	{
		final TileLayerSettings[] tmpp = new TileLayerSettings[1];
		// The one-slot array carries the task's result out of the locked run.
		lock.runReadLocked(new FindMainTileTask(this, tmpp, source));
		return tmpp[0];
	}



	// ==========================================================================================================================
	public void addListener(CanvasTileOverlay canvasPainter)
	{
		// Overlays change under the write lock, with no reload or event.
		lock.runWriteLocked(new AddListenerTask(this, canvasPainter));
	}

	public void removeListener(CanvasTileOverlay layer)
	{
		lock.runWriteLocked(new RemoveListenerTask(this, layer));
	}

	// ==========================================================================================================================
	public ArrayList getTileList()
	{
		// A snapshot copy made under the read lock. Here and in the queries below, a failure
		// unlocks before rethrowing, so the lock is never left held.
		final ArrayList list = new ArrayList();
		lock.lockRead();
		try
		{
			layers.addPaintersTo(list);
		}
		catch(Throwable e)
		{
			lock.unlockRead();
			throw new RuntimeException(e);
		}
		lock.unlockRead();
		return list;
	}

	public boolean hasPendingTiles()
	{
		lock.lockRead();
		boolean result;
		try
		{
			result = layers.hasPainters();
		}
		catch(Throwable e)
		{
			lock.unlockRead();
			throw new RuntimeException(e);
		}
		lock.unlockRead();
		return result;
	}

	public boolean isAllTilesLoaded()
	{
		lock.lockRead();
		boolean result;
		try
		{
			result = layers.hasSinglePainter();
		}
		catch(Throwable e)
		{
			lock.unlockRead();
			throw new RuntimeException(e);
		}
		lock.unlockRead();
		return result;
	}

	public boolean containsMap(MapSource source)
	{
		lock.lockRead();
		boolean result;
		try
		{
			result = layers.containsSource(source);
		}
		catch(Throwable e)
		{
			lock.unlockRead();
			throw new RuntimeException(e);
		}
		lock.unlockRead();
		return result;
	}


	public MapScales getBounds()
	{
		lock.lockRead();
		MapScales result;
		try
		{
			result = layers.getCurrentScales();
		}
		catch(Throwable e)
		{
			lock.unlockRead();
			throw new RuntimeException(e);
		}
		lock.unlockRead();
		return result;
	}

	public String getLayerKey()
	{
		lock.lockRead();
		String result;
		try
		{
			result = layers.getSourceName();
		}
		catch(Throwable e)
		{
			lock.unlockRead();
			throw new RuntimeException(e);
		}
		lock.unlockRead();
		return result;
	}

	public MapScales getDefaultBounds()
	{
		lock.lockRead();
		MapScales result;
		try
		{
			result = layers.getBaseScales();
		}
		catch(Throwable e)
		{
			lock.unlockRead();
			throw new RuntimeException(e);
		}
		lock.unlockRead();
		return result;
	}


	public ScaleLevelList getMapDescriptor()
	{
		lock.lockRead();
		ScaleLevelList result;
		try
		{
			// Returns the renderer's levels, which updateMainMap replaces whenever the main source
			// changes.
			result = mapController.getLevels();
		}
		catch(Throwable e)
		{
			lock.unlockRead();
			throw new RuntimeException(e);
		}
		lock.unlockRead();
		return result;
	}

	// ==========================================================================================================================
	public MapSource getMainMap()
	{
		lock.lockRead();
		MapSource result;
		try
		{
			result = layers.getCurrentSource();
		}
		catch(Throwable e)
		{
			lock.unlockRead();
			throw new RuntimeException(e);
		}
		lock.unlockRead();
		return result;
	}

	public TileLayerSettings getMainTile()
	{
		lock.lockRead();
		TileLayerSettings result;
		try
		{
			result = layers.getFirstPainter();
		}
		catch(Throwable e)
		{
			lock.unlockRead();
			throw new RuntimeException(e);
		}
		lock.unlockRead();
		return result;
	}


	public TileLayerSettings getSelectedTile()
	{
		lock.lockRead();
		TileLayerSettings result;
		try
		{
			result = layers.getBasePainter();
		}
		catch(Throwable e)
		{
			lock.unlockRead();
			throw new RuntimeException(e);
		}
		lock.unlockRead();
		return result;
	}

	// render control delegations ===============================================================================================
	public void setZoomEnabled(boolean value)
	{
		mapController.setFilterEnabled(value);
	}

	public void setTouchEnabled(boolean value)
	{
		mapController.setRotated(value);
	}

	public void setScrollEnabled(boolean value)
	{
		mapController.setAutoResize(value);
	}

	public void setBackgroundColor(int color)
	{
		// Applied to the canvas, the renderer and the layers without taking the lock.
		canvas.setBgColor(color);
		mapController.setPaintLevel(color);
		layers.setBackgroundColor(color);
	}

	public void setRenderMode(int drawmode)
	{
		// The current mode is read outside the lock; only the change takes the write lock.
		if(drawmode != mapController.getMode())
		{
			lock.lockWrite();
			try
			{
				mapController.PITCH_SCALE(drawmode);
			}
			catch(Throwable e)
			{
				AppLog.logSilentException(this, e, "setRenderMode");
			}
			lock.unlockWrite();
		}
	}

	public int getRenderMode()
	{
		return mapController.getMode();
	}

	public double getScaleValue()
	{
		return mapController.getEffectiveScale();
	}

	public double getDistanceTo(Coordinate coordinate)
	{
		return this.mapController.getScaleAt(coordinate);
	}

	public double getDistanceFrom(Coordinate coordinate)
	{
		return this.mapController.getPixelScaleAt(coordinate);
	}

	public void setScaleValue(double mapScale)
	{
		// An unchanged scale does nothing. Otherwise scaleValueChanging is fired while the write
		// lock is still held, and scaleValueChanged is posted after it is released.
		if(mapController.getZoom() != mapScale)
		{
			lock.lockWrite();
			try
			{
				mapController.setZoom(mapScale);
			}
			catch(Throwable e)
			{
				AppLog.logSilentException(this, e, "setScaleValue");
			}
			EventDispatcher.fireEvent(listeners.scaleValueChanging);
			lock.unlockWrite();
			EventDispatcher.postEvent(listeners.scaleValueChanged);
		}
	}

	public void setScaleValue(double mapScale, boolean fire)
	{
		if(mapController.getZoom() != mapScale)
		{
			lock.lockWrite();
			try
			{
				mapController.setZoom(mapScale);
			}
			catch(Throwable e)
			{
				AppLog.logSilentException(this, e, "setScaleValue");
			}
			EventDispatcher.fireEvent(listeners.scaleValueChanging);
			lock.unlockWrite();
		}
		// With fire set, scaleValueChanged is posted even when the scale did not change; for
		// example, setting 12.0 while at 12.0 still posts it.
		if(fire) EventDispatcher.postEvent(listeners.scaleValueChanged);
	}

	public double getScale()
	{
		return mapController.getZoom();
	}

	public boolean includesLocation(double latitude, double longitude)
	{
		boolean result = false;
		lock.lockRead();
		try
		{
			// Stays false if the hit test throws.
			result = mapController.hitTest(latitude, longitude);
		}
		catch(Throwable e)
		{
			AppLog.logSilentException(this, e, "includesLocation");
		}
		lock.unlockRead();
		return result;
	}

	public GeoPoint getCenterCopy()
	{
		// Returns a copy. getCenter returns the renderer's own viewport object.
		return new GeoPoint(mapController.getViewport());
	}

	public AltitudePoint getCenterWrapper()
	{
		return new AltitudePoint(mapController.getViewport());
	}

	public AltitudePoint getCenter()
	{
		return mapController.getViewport();
	}


	public boolean moveToMap(MapSource mapSource, Integer SOURCE)
	{
		boolean result = false;
		// Returns true whenever the source has tile info, even when no move is needed. It moves,
		// without animation, only when the current viewport is not valid for the source.
		if(mapSource.getTileInfo() != null)
		{
			result = true;
			if(!mapSource.isTileValid(mapController.getViewport())) moveToLocationAnimated(mapSource.getTileInfo(), SOURCE, 0);
		}
		return result;
	}

	public void moveToLocation(Coordinate coordinate, Integer SOURCE)
	{
		// A duration of 0 never reaches the animation threshold of 10, so this always jumps.
		moveToLocationAnimated(coordinate, SOURCE, 0);
	}

	public void moveToLocationAnimated(Coordinate coordinate, Integer SOURCE, long duration)
	{
		// Null or invalid coordinates are ignored.
		if(coordinate != null && coordinate.isValid())
		{
			// Any running animation stops before the new target is chosen.
			this.animator.cancel();

			AltitudePoint newCoords = null;
			LocationMoveTask update = null;

			lock.lockWrite();
			try
			{
				// Durations under 10 skip animation. Both positions are converted to map pixels,
				// so the distance is measured on screen, not in degrees.
				if(smoothLocationChange && duration >= 10) {
					final Coordinate oldPos = mapController.getViewport();
					final DoublePoint oldPosPixels = new DoublePoint();
					mapController.toMapPoint(oldPos.getLongitudeNoWrap(), oldPos.getLatitude(), oldPosPixels);

					final DoublePoint newPosPixels = new DoublePoint();
					mapController.toMapPoint(coordinate.getLongitudeNoWrap(), coordinate.getLatitude(), newPosPixels);

					final double distancePx = oldPosPixels.distanceTo(newPosPixels);

					// Skip small changes
					if(distancePx >= 5) {
						// Prevent animations more than the largest onscreen distance
						final IntPoint gridSize = mapController.getGridSize();
						final IntPoint tileDims = mapController.getTileDimensions();
						// For example, a 3×4 grid of 256-pixel tiles gives max(768, 1024) = 1024.
						// A jump of 600 px exceeds half of that (512) and is done without
						// animation.
						final double maxScreenDistance = Math.max(gridSize.x * tileDims.x, gridSize.y * tileDims.y);

						if(distancePx <= maxScreenDistance / 2) {
							update = new LocationMoveTask(this, mapController, coordinate, duration, SOURCE);
						}
					}
				}
				// Covers small moves, long moves, short durations and smoothing turned off.
				if(update == null) {
					mapController.centerOn(coordinate);
					newCoords = mapController.getViewport();
				}
			}
			catch(Throwable e)
			{
				AppLog.logSilentException(this, e, "moveToLocation_AT");
			}

			// Events fire only after the lock is released. If the try block threw, both results
			// are null and no event is sent.
			lock.unlockWrite();

			if(newCoords != null)
			{
				EventDispatcher.fireEvent(listeners.locationChanging, this, newCoords, SOURCE);
				EventDispatcher.postEvent(listeners.locationChanged, this, newCoords, SOURCE);

				postInvalidateCanvas();
			} else if(update != null) {
				// The animation is handed over only after the write lock is released.
				animator.moveTo(update);
			}
		}
	}

	public void shiftPixels(double x, double y, Integer SOURCE, boolean done)
	{
		// locationChanging fires on every shift, but locationChanged is posted only when done is
		// true, for example at the end of a gesture.
		AltitudePoint newCoords = null;
		lock.lockWrite();
		try
		{
			mapController.panBy(x, y);
			newCoords = mapController.getViewport();
		}
		catch(Throwable e)
		{
			AppLog.logSilentException(this, e, "doShiftPixels_AT");
		}
		lock.unlockWrite();

		if(newCoords != null)
		{
			EventDispatcher.fireEvent(listeners.locationChanging, this, newCoords, SOURCE);
			if(done) EventDispatcher.postEvent(listeners.locationChanged, this, newCoords, SOURCE);
		}
	}

	public void reloadAllCanvas()
	{
		// Wraps reloadCanvas with the write lock and logs failures instead of throwing them.
		lock.lockWrite();
		try
		{
			reloadCanvas();
		}
		catch(Throwable e)
		{
			AppLog.logSilentException(this, e, "reloadAllCanvas");
		}
		lock.unlockWrite();
	}

	/**
	 * The caller must hold the write lock, because reloadPending and the grid are shared.
	 */
	private void reloadCanvas()
	{
		if(paused)
		{
			reloadPending = true;
		}
		else
		{
			mapController.refreshGrid();
		}
	}

	public void reloadArea(PointRect mapArea)
	{
		// Checks access by default.
		this.reloadArea(mapArea, true);
	}

	// a null area reloads the whole canvas
	public void reloadArea(PointRect mapArea, boolean checkAccess)
	{
		lock.lockWrite();
		try
		{
			// The pause check comes first, so while paused any area, null or not, only marks a
			// reload as pending. A non-null area goes to panTo with the access flag.
			if(paused) reloadPending = true;
			else if(mapArea == null) reloadCanvas();
			else mapController.panTo(mapArea, checkAccess);
		}
		catch(Throwable e)
		{
			AppLog.logSilentException(this, e, "doReloadArea_AT");
		}
		lock.unlockWrite();
	}

	// UI THREAD =================================================================================================================
	public void addRenderListener(RenderListener listener)
	{
		// The listener is registered on the renderer's camera without taking the lock.
		mapController.getCamera().addRenderListener(listener);
	}



	// UI THREAD =================================================================================================================
	public void onViewInitialized(IntPoint viewPortSize)
	{
		AppLog.logCall(this, "onViewInitialized");
		// Resizes under the write lock, then fires viewInitialized once. The handlers are then
		// cleared, so handlers registered for this event run only a single time.
		lock.lockWrite();
		try
		{
			mapController.resizeView(viewPortSize.x, viewPortSize.y);
		}
		catch(Throwable e)
		{
			AppLog.logSilentException(this, e, "onViewInitialized_UIT");
		}
		lock.unlockWrite();

		EventDispatcher.fireEvent(listeners.viewInitialized);
		listeners.viewInitialized.clear();

	}

	// UI THREAD =================================================================================================================
	public void onViewSizeChanged(IntPoint viewPortSize)
	{
		AppLog.logCall(this, "onViewSizeChanged(" + viewPortSize.x + ", " + viewPortSize.y + ")");
		lock.lockWrite();
		try
		{
			// Unlike onViewInitialized, this uses the silent resize and fires no event.
			mapController.resizeViewSilently(viewPortSize.x, viewPortSize.y);
		}
		catch(Throwable e)
		{
			AppLog.logSilentException(this, e, "onViewSizeChanged_UIT");
		}
		lock.unlockWrite();
	}


	// UI THREAD =================================================================================================================
	public void onViewPainted(Canvas canvas)
	{
		// The read lock is held for the whole paint, so painter and renderer changes wait until it
		// ends. A failure is logged and the lock is still released.
		this.lock.lockRead();
		try
		{
			final PerspectiveMapView renderer = mapController.getCamera();
			final int drawMode = mapController.getRenderMode();

			final Integer flags = layers.getLoadFlags();

			renderer.refresh();

			// In mode 2 the grid is drawn first, and the renderer draws only when flag bit 2 is
			// set. In every other mode the renderer draws before the grid. In both cases
			// canvas.restore is called only if the renderer's draw asked for it, and only after
			// the map-info overlays.
			if(drawMode == 2)
			{
				mapController.drawGrid(canvas);
				if(BitOps.containsAll(flags, 2))
				{
					final boolean restore = renderer.draw(canvas);

					EventDispatcher.fireEvent(listeners.drawOnMapInfos, renderer.getConverter(), canvas, flags);

					if(restore) canvas.restore();
				}
			}
			else
			{
				final boolean restore = renderer.draw(canvas);
				mapController.drawGrid(canvas);
				if(BitOps.containsAll(flags, 2))
				{
					EventDispatcher.fireEvent(listeners.drawOnMapInfos, renderer.getConverter(), canvas, flags);
				}
				if(restore) canvas.restore();
			}

            // A pitched tile cache gets an extra painter pass on top of the grid.
            if(mapController.getTileCache().isPitched())
            {
                mapController.drawPainter(canvas);
            }

			// Bit 16 wins over bit 8, so at most one of the two control events fires per paint.
			if(BitOps.containsAll(flags, 16))
			{
				EventDispatcher.fireEvent(listeners.drawControls, renderer, canvas, flags);
			}
			else if(BitOps.containsAll(flags, 8)) {
				EventDispatcher.fireEvent(listeners.drawHiddenControls, renderer, canvas, flags);
			}
		}
		catch(Throwable e)
		{
			AppLog.logSilentException(this, e, "onViewPainted_UIT");
		}
		this.lock.unlockRead();
	}

	/**
	 * The heights the renderer lifts the map with (3D mode); null for a flat map.
	 */
	public void setElevationSource(DataSource source)
	{
		mapController.setHeightSource(source);
	}
}
