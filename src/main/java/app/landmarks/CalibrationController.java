/*
 * Runs an interactive calibration session for one raster map. It loads CalibrationData, lets
 * CalibrationOverlay draw and drag the corners and CalibrationPanel toggle them, and turns each
 * corner change into new projections through CalibrationRasterMap.applyCalibration. Edits push
 * corner snapshots onto undoStack first, and canvas reloads are throttled by a delay taken from
 * the registry or from device memory. dispose attaches the listeners; calibrate detaches them and
 * runs a progress dialog that writes the changes and then ends the session through the host.
 */
package app.landmarks;

import java.util.ArrayList;

public class CalibrationController implements Disposable, EventListener
{
	/**
	 * Holds CalibrationCorner[4] snapshots from copyCorners; one is pushed before each edit and
	 * popped by saveCalibration.
	 */
	private final Stack undoStack = new Stack();
	/**
	 * Start of the current throttle window in saveAndRedraw; 0 means no window is open.
	 */
	private long lastRedrawTime = 0;
	// in milliseconds
	private final long redrawDelayMs;
	
	final MapsCalibrationFeature host;
	final MapCanvasView map;
	final TileLayerSettings overlay;
	final CalibrationRasterMap rasterMap;
	private final MapScreenController context;
	final CalibrationData calibrationData;
	private final CalibrationCorner[] corners;
	private final MapEvents layers;
	
	private final CalibrationOverlay overlayHandler;
	private final CalibrationPanel panel;
	
	public CalibrationController(MapsCalibrationFeature host,
		MapScreenController context, CalibrationRasterMap rasterMap,
		TileLayerSettings overlay)
	{
		super();
		
		this.host = host;
		this.context = context;
		
		map = context.getMapNavigation();
		layers = map.getListeners();
		
		this.overlay = overlay;
		this.rasterMap = rasterMap;
		this.calibrationData = CalibrationData.load(rasterMap);
		this.corners = calibrationData.getCorners();
		
		overlayHandler = new CalibrationOverlay(context, this, calibrationData);
		panel = new CalibrationPanel(context, this, overlay);
		
		// delay in milliseconds before a "complete" reload of the visible
		// canvas tiles is necessary
		long delay = AppEnvironment.registry.getLong("maps.features.offlinemaps.formats.gen_import.calibration_reload_canvas_delay_ms",
			-1L);
		
		// if not set by registry set it dependent on the memory level
		// device with lower memory should render it with lower frequency
		if(delay < 0)
		{
			// Example: memory level 2 gives 500 ms, so a drag reloads the whole canvas at most
			// about twice a second; level 0 or below gives 2000 ms.
			int memoryLevel = MemoryLevels.level();
			if(memoryLevel >= 3)
			{
				delay = 250;
			}
			else if(memoryLevel >= 2)
			{
				delay = 500;
			}
			else if(memoryLevel >= 1)
			{
				delay = 1000;
			}
			else
			{
				delay = 2000;
			}
		}
		
		redrawDelayMs = delay;
	}
	
	@Override
	public void dispose()
	{
		// Attaches the overlay's draw and touch listeners, opens the panel and subscribes to
		// painter changes so the overlay can be kept on top; unregisterListeners reverses the
		// listener part.
		overlayHandler.release();
		panel.onOpen();
		layers.paintersChanged.addListener(this);
	}
	
	private void unregisterListeners()
	{
		overlayHandler.cancel();
		layers.paintersChanged.removeListener(this);
	}
	
	public CalibrationData getCalibrationData()
	{
		return calibrationData;
	}
	
	public void calibrate()
	{
		startCalibration();
	}
	
	private void startCalibration()
	{
		// Listeners are detached first so no drag or layer change alters the corners while they
		// are being written.
		unregisterListeners();
		
		CancelCalibrationListener cancelListener =
			new CancelCalibrationListener(this);
		ExitCalibrationTask writeSuccessTask =
			new ExitCalibrationTask(this, this);
		ProgressDialog dialog = new ProgressDialog(context.getActivity(),
			StringResourceIds.maps_context_menu_calibrate,
			"CalibrationMapWriter");
		// The dialog's action writes the calibration into the map archive; the completion task
		// then ends the session through the host.
		dialog.addCompletionListener(writeSuccessTask);
		dialog.runAction(cancelListener);
	}
	
	private void moveOverlayToTop(ArrayList layers)
	{
		// Acts only when the last entry of the painter list is not the overlay; an empty list is
		// ignored.
		if(layers.size() > 0
			&& layers.get(layers.size() - 1) != overlay)
		{
			Tasks.runInThread("CalibrateMapOnTopMover",
				new CalibrateMapOnTopTask(this, this));
		}
	}
	
	public void toggleCorner(int corner)
	{
		setCorner(corner, !isCornerEnabled(corner));
	}
	
	public void setCorner(int corner, boolean enabled)
	{
		undoStack.push(calibrationData.copyCorners());
		
		// Re-enabling every corner first means at most one corner is disabled at a time: turning
		// corner 2 off while corner 0 is off turns 0 back on.
		for(CalibrationCorner c : corners)
		{
			c.setEnabled(true);
		}
		
		corners[corner].setEnabled(enabled);
		
		map.invalidateCanvas();
	}
	
	public boolean isCornerEnabled(int corner)
	{
		return corners[corner].isEnabled();
	}
	
	public void saveCalibration()
	{
		if(undoStack.hasItems())
		{
			// Restores the most recent snapshot into the existing corner objects, then forces a
			// complete reload instead of a throttled one.
			CalibrationCorner[] previousCorners = (CalibrationCorner[])undoStack.pop();
			
			calibrationData.setCorners(previousCorners);
			
			saveAndRedraw(true);
			
			context.getActivity().getHaptics().vibrateBriefly();
		}
	}
	
	public boolean canUndo()
	{
		return undoStack.hasItems();
	}
	
	public void pushUndoState()
	{
		undoStack.push(calibrationData.copyCorners());
	}
	
	public void moveCorner(MapProjection projection, CalibrationCorner corner,
		double newX, double newY, boolean redraw)
	{
		map.getRenderer().unprojectTo(newX, newY, corner.getGeoPoint());
		
		// An enabled corner keeps its raster pixel and takes the new geographic position, so the
		// projection is rebuilt. A disabled corner instead gets its raster pixel recomputed from
		// the current top-level projection, scaled by the top tile size, so the fit stays
		// unchanged.
		if(corner.isEnabled())
		{
			saveAndRedraw(redraw);
		}
		else
		{
			calibrationData.getTopMap().transformInto(corner.getGeoPoint(),
				corner.getScreenPoint());
			
			IntPoint topSize = calibrationData.getTopScale();
			
			corner.getScreenPoint().x = corner.getScreenPoint().x
				* topSize.x;
			corner.getScreenPoint().y = corner.getScreenPoint().y
				* topSize.y;
			
			map.invalidateCanvas();
		}
		panel.showBlendingMenu();
	}
	
	public void saveAndRedraw(boolean completeRedraw)
	{
		// The projection is rebuilt on every call; only the canvas reload is throttled.
		rasterMap.applyCalibration(calibrationData);
		
		if(completeRedraw)
		{
			map.reloadAllCanvas();
			// Resetting to 0 makes the next throttled call open a fresh window.
			lastRedrawTime = 0;
		}
		else
		{
			long now = System.currentTimeMillis();
			// Example with a 500 ms delay: the first call opens the window and only invalidates,
			// calls within 500 ms also only invalidate, and the first call at 500 ms or later
			// reloads everything and starts a new window.
			if(lastRedrawTime == 0)
			{
				lastRedrawTime = now;
			}
			
			if(now - lastRedrawTime >= redrawDelayMs)
			{
				map.reloadAllCanvas();
				lastRedrawTime = now;
			}
			else
			{
				map.invalidateCanvas();
			}
		}
	}
	
	@Override
	public void onEvent(EventSource2 source, EventArgs data)
	{
		if(source == layers.paintersChanged)
		{
			moveOverlayToTop((ArrayList)data.getFirst());
		}
	}
}
