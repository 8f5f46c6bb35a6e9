/*
 * Core of the landmark editor. It holds one landmark collection and builds its overlay,
 * context-menu decorator, side panel and button bar through subclass factory methods. It applies
 * adds, inserts, moves and deletes while tracking a selected index. dispose() attaches the panel
 * and starts the listeners, and stop() detaches them; destroy(), reached from the panel's
 * onRemoved, runs stop, flushes and persists. List and selectedIndex changes made through the
 * public methods happen under lock, and each change ends in refreshUi.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;

public abstract class LandmarkCreator2
	implements Disposable
	{
	/**
	 * Guards selectedIndex, pendingWrites and list changes made through the public add, select and
	 * delete methods. Protected helpers such as insertLandmark and removeLandmarkAt expect the
	 * caller to hold it.
	 */
	protected final Object lock = new Object();

	protected final LandmarksPlugin session;

	protected final SearchPlugin tracker;

	protected final UiContext context;

	protected final CoreBuilder platform;

	protected final MapScreenController appComponents;

	protected final MapCanvasView mapController;

	protected final LandmarkNode landmarks;

	protected final WaypointItem2 landmarkHolder;

	protected final OverlayRenderer overlay;

	protected final CellDecorator cellDecorator;

	protected final LandmarkPanel panel;

	protected final ButtonBar2 buttonBar;

	/**
	 * True only when the collection's data source is an EntryHandle; null data or a null source
	 * counts as false.
	 */
	protected final boolean isArchive;

	/**
	 * Number of edits counted by markDirty before writeFile runs: 10 for a collection that is
	 * neither an archive nor a Track, otherwise 100.
	 */
	protected final int flushLimit;

	/**
	 * Edits since the last writeFile; reset to zero at the start of each write.
	 */
	protected int pendingWrites = 0;

	/**
	 * Index of the landmark after which new points are inserted. -1, or any index at or past the
	 * last landmark, means new points are appended.
	 */
	protected int selectedIndex = -1;

	/**
	 * Set by destroy after the final write, so later markDirty calls stop counting.
	 */
	protected boolean destroyed = false;

	protected boolean selectionVisible = false;

	/**
	 * When true, stop() fills missing altitudes from the elevation layer.
	 */
	protected boolean updateAltitudes = false;

	/**
	 * Construct the visual interface and enable display of the supplied
	 * landmarks.
	 * @param app Application context.
	 * @param session Landmark session.
	 * @param landmarkHolder The landmarks being displayed or edited.
	 * @param selectedIndex The index of the initially selected landmark.
	 */
	public LandmarkCreator2(CoreBuilder app,
		LandmarksPlugin session,
			WaypointItem2 landmarkHolder, int selectedIndex)
		{
		this.platform = app;
		this.context = app.getUiContext();
		this.session = session;
		this.tracker = platform.getNavigator().findModuleByClass(SearchPlugin.class);
		this.appComponents = app.getViewport();
		this.mapController = appComponents.getMapNavigation();
		this.landmarkHolder = landmarkHolder;
		this.landmarks = landmarkHolder.getWaypoints();
		// The factories run before this constructor finishes, so subclass fields are not yet
		// initialised when they execute. landmarkHolder and landmarks are assigned first because
		// the overlay and decorator constructors read them back through getLandmarkHolder.
		this.overlay = createOverlay();
		this.cellDecorator = createCellDecorator();
		this.panel = createPanel();
		panel.setSubtitledTitle(StringResourceIds.landmarks_create_side_title,
			landmarks.getName());
		// Created after the panel because the bar adds its buttons to the panel's button row.
		this.buttonBar = createButtonBar(panel);
		this.isArchive = (landmarks.getData() == null)
			|| (landmarks.getData().getSource() == null) ? false
			: (landmarks.getData().getSource() instanceof EntryHandle);
		this.flushLimit = !isArchive && !(landmarks instanceof Track) ? 10 : 100;
		// Indices outside 0..size-2 collapse to -1, the append position. With 5 landmarks, 3 is
		// kept, while 4, the last one, becomes -1.
		this.selectedIndex = (selectedIndex < 0)
			|| (selectedIndex >= landmarks.size() - 1) ? -1 : selectedIndex;
		AppLog.debugValue(this,
			"creating new landmarks creator: is_archive=" + isArchive
				+ ", flush_limit=" + flushLimit);
		}

	@Override
	public void dispose()
		{
		// Removes any menu entry found for this collection; persist() adds the holder back on its
		// non-visible path.
		MapLayer descriptor = session.getMenus().findDecorator(landmarks);
		if (descriptor != null)
			session.getMenus().remove(descriptor);
		// The map is recentred only when selectionVisible is set and the list is modified. It
		// jumps to the selected landmark, or to the last one when the selection is at the end.
		if (selectionVisible && landmarks.isModified())
			{
			if (selectedIndex >= 0)
				mapController.moveToLocation(landmarks.getPoint(selectedIndex),
					MapCanvasView.SOURCE_USER);
			else
				{
				mapController.moveToLocation(landmarks.getLastPoint(),
					MapCanvasView.SOURCE_USER);
				}
			}
		landmarkHolder.setEditing(true);
		appComponents.addPanel(panel);
		// The exporter stays suspended until stop() resumes it.
		session.getExporter().setSuspended(true);
		// release() registers the overlay's drawing listener and the decorator's location-click
		// listener; stop() undoes both through cancel() and finish().
		overlay.release();
		cellDecorator.release();
		refreshUi();
		}

	/** Clean up when landmark editing is complete. */
	protected void stop()
		{
		// Runs inside destroy while the lock is held; altitudes are filled before the exporter is
		// resumed.
		if (updateAltitudes)
			{
			applyElevations(landmarks);
			}
		session.getExporter().setSuspended(false);
		cellDecorator.finish();
		overlay.cancel();
		}

	/**
	 * Fill in the altitude of points that have none from the landmark
	 * creator's elevation layer.
	 *
	 * <p>Only points without altitude will be modified.
	 * @param landmarks The landmarks to process.
	 */
	private void applyElevations(LandmarkNode landmarks)
		{
		// Nothing is looked up for an unmodified collection. A NaN from the elevation layer leaves
		// that point without altitude.
		if (landmarks.isModified())
			{
			ElevationLayerHolder cache = session.getLandmarkCache();
			DemView mapImpl = cache.findMapLayer("LANDMARK_CREATOR");
			if (mapImpl != null)
				{
				for (AltitudePoint p: landmarks.getMembers())
					{
					if (!p.hasAltitude())
						{
						float altitude = mapImpl.valueAt(p);
						if (!Float.isNaN(altitude))
							p.setTotalAltitude(altitude);
						}
					}
				}
			cache.releaseMap(mapImpl);
			}
		}

	protected LandmarkPanel createPanel()
		{
		// Runs during construction; tracker must already be set, because addSearchButton checks
		// isSyncEnabled.
		LandmarkPanel panel = new LandmarkPanel(platform.getViewport(), this);
		panel.addSearchButton();
		return panel;
		}

	protected abstract OverlayRenderer createOverlay();

	protected abstract CellDecorator createCellDecorator();

	protected abstract ButtonBar2 createButtonBar(LandmarkPanel panel);

	public AltitudePoint getCurrentLocation()
		{
		return mapController.getCenterWrapper();
		}

	public LandmarkActions getLayers()
		{
		return session.getDisplay();
		}

	public WaypointItem2 getLandmarkHolder()
		{
		return landmarkHolder;
		}

	public LandmarkPanel getPanel()
		{
		return panel;
		}

	public int getSelectedIndex()
		{
		synchronized (lock)
			{
			// Maps the append state to the last index. With 5 landmarks and selectedIndex -1 this
			// returns 4, so deleteSelected and the insert-item check treat the last landmark as
			// selected.
			return isSelectionAtEnd() ? landmarks.size() - 1
				: selectedIndex;
			}
		}

	public void selectLandmark(int index, boolean cursorDrivenMove)
		{
		synchronized (lock)
			{
			// Validate and reset the selectedIndex variable.
			if ((index < 0) || (index >= landmarks.size() - 1))
				{
				// Same range rule as the constructor: the last landmark, or anything out of range,
				// selects the append position, and a cursor-driven move then centers on the last
				// point.
				this.selectedIndex = -1;
				if (cursorDrivenMove)
					mapController.moveToLocation(landmarks.getLastPoint(),
						MapCanvasView.SOURCE_USER);
				}
			else
				{
				this.selectedIndex = index;
				if (cursorDrivenMove)
					mapController.moveToLocation(landmarks.getPoint(
						index), MapCanvasView.SOURCE_USER);
				}
			}
		// Refresh map rendering to show the new selection.
		mapController.invalidateCanvas();
		}

	public void clearSelection()
		{
		synchronized (lock)
			{
			selectedIndex = -1;
			}
		}

	protected boolean isSelectionAtEnd()
		{
		// No landmark before the last one is selected, so new points are appended.
		return (selectedIndex < 0) || (selectedIndex >= landmarks.size() - 1);
		}

	/**
	 * Called from LandmarkPanel.onRemoved. stop and the final write run under the lock before
	 * destroyed is set. persist runs afterwards, and any failure there is logged rather than
	 * thrown.
	 */
	public void destroy()
		{
		synchronized (lock)
			{
			stop();
			writeFile();
			destroyed = true;
			}
		try
			{
			persist();
			}
		catch (Throwable t)
			{
			AppLog.logSilentException(this, t, "_onCreatorDestroyed");
			}
		}

	protected void persist()
		throws IOException
		{
		// A visible collection is passed to doDeleteLandmark. Otherwise listeners are notified,
		// the holder is updated and re-added to the menus, and the backing file path is reported.
		if (landmarks.isVisible())
			session.getDisplay().doDeleteLandmark(
				landmarks, true, null);
		else
			{
			LandmarkNotifier.notifyAfterLandmarkModified(landmarks);
			landmarkHolder.update();
			session.getMenus().add(landmarkHolder);
			removeCacheFile();
			}
		}

	/**
	 * Reports the backing file's absolute path through Compat.notifyNewFile; nothing happens when
	 * no file object exists.
	 */
	protected void removeCacheFile()
		{
		File backing = FileUtil.getFileObject(landmarks);
		if (backing != null)
			Compat.notifyNewFile(context.getContext(), backing.getAbsolutePath());
		}

	// Add the current center location as a landmark.
	public void addCurrentLocation(boolean includeAltitude)
		{
		// Only longitude, latitude and, optionally, altitude are copied from the map center into a
		// fresh point. FollowStopTask calls this with false, so followed points carry no altitude.
		AltitudePoint point = mapController.getCenterWrapper();
		AltitudePoint where = new AltitudePoint().resetPosition(
			point.getLonE7(),
			point.getLatE7());
		if (includeAltitude && point.hasAltitude())
			where.setAltitudeMm(point.getAltitudeMm());
		synchronized (lock)
			{
			insertLandmark(new Feature(where));
			}
		}

	// Add the current center location as a landmark.
	public void addLocation(boolean promptForName, boolean includeTime,
		boolean includeElevation)
		{
		AltitudePoint point = mapController.getCenterWrapper();
		AltitudePoint where = new AltitudePoint().resetPosition(
			point.getLonE7(),
			point.getLatE7());
		if (includeElevation && point.hasAltitude())
			where.setAltitudeMm(point.getAltitudeMm());
		// The center's own timestamp wins; the current clock time is used only when it has none.
		if (includeTime)
			{
			where.setTimestamp(point.hasTimestamp()
				? point.getTimestamp()
				: System.currentTimeMillis());
			}
		Feature thing = new Feature(where, new Extensions());
		// With a prompt, the landmark is added only when the metadata dialog reports command -1 to
		// AddLandmarkCallback. Without one, it is added at once.
		if (promptForName)
			{
			ClickHandler callback = new AddLandmarkCallback(this, this, thing);
			MetaEditorBase dialog = new MetaEditorBase(
				context, thing.getMetadata(),
				OverlayPaints.paintsFor(thing, session.getWaypoints()
					.getDefaultDisplayColor()),
				StringResourceIds.landmarks_explorer_name_waypoint,
				DrawableRes.landmarks_explorer_cell_waypoint_36, callback);
			dialog.show();
			}
		else
			addLandmark(thing);
		}

	// Add a pre-built landmark.
	public void addLandmark(Feature thing)
		{
		synchronized (lock)
			{
			insertLandmark(thing);
			}
		}

	/**
	 * The caller must hold lock. A visible collection or an end selection appends the point and
	 * resets the selection. Otherwise the point goes right after the selection, and the selection
	 * moves onto it. For example, selectedIndex 2 in a list of 6 inserts at 3, and selectedIndex
	 * becomes 3.
	 */
	protected void insertLandmark(Feature thing)
		{
		// Insert point after current editing position (when appropriate)
        if (landmarks.isVisible() || isSelectionAtEnd())
        	{
            selectedIndex = -1;
            landmarks.addNode(thing);
        	}
        else
        	landmarks.insertNode(thing, ++selectedIndex);
        // The first landmark of a non-archive collection is written immediately; every other
        // insert only counts toward flushLimit.
        if((landmarks.size() == 1) && !isArchive)
           	writeFile();
        else
        	markDirty();
       	refreshUi();
		}

	/**
	 * Moves the landmark at index to the map center, then clears the collection's cache before
	 * refreshing. Runs without the lock.
	 */
	public void updateLandmarkPosition(int index)
		{
		landmarks.getPoint(index).setLatLon(mapController.getCenter().getLongitude(),
			mapController.getCenter().getLatitude());
		landmarks.clearCache();
		refreshUi();
		}

	// Delete the currently selected landmark.
	public void deleteSelected()
		{
		synchronized (lock)
			{
			// getSelectedIndex maps the append state to the last index, so with no inner selection
			// the last landmark is removed.
			removeLandmarkAt(getSelectedIndex());
			}
		}

	// Delete the landmark at the given index.
	public void deleteLandmark(int index)
		{
		synchronized (lock)
			{
			removeLandmarkAt(index);
			}
		}

	/**
	 * Removes the Landmark at the given index
	 * @param index int.
	 */
	protected void removeLandmarkAt(int index)
		{
		// Deletes are ignored for an unmodified collection. A removal at or before the selection
		// shifts it back: with selection 3, deleting 1 leaves 2. An out-of-range index is logged
		// instead of removed.
		if (this.landmarks.isModified())
			{
			if (index <= this.selectedIndex)
				this.selectedIndex--;
			if (index < this.landmarks.size())
				this.landmarks.removeAt(index);
			else
				AppLog.logConcern(this, "deleteLocationAt",
					ResourceStrings.getString(
						StringResourceIds.core_toolkit_error_occured_s));
			refreshUi();
			}
		}

	/**
	 * True when a SearchPlugin module was found at construction; it gates the panel's search
	 * button and sync().
	 */
	public boolean isSyncEnabled()
		{
		return (tracker != null); 
		}
	
	public void sync()
		{
		if (tracker != null)
			tracker.showSearchDialog(context.getContext());
		}

	public void refreshUi()
		{
		updateTitle();
		buttonBar.refreshButton();
		mapController.invalidateCanvas();
		}

	protected void updateTitle()
		{
		StringBuilder buffer = new StringBuilder();
		// LabelSet collections are counted as waypoints, others as locations; getQuantityString
		// picks the singular or plural form from size.
		if ((landmarks instanceof LabelSet))
			buffer.append(ResourceStrings.getQuantityString(
				landmarks.size(),
				StringResourceIds.landmarks_explorer_cell_waypoint_1p,
				StringResourceIds.landmarks_explorer_cell_waypoints_1p));
		else
			buffer.append(ResourceStrings.getQuantityString(
				landmarks.size(),
				StringResourceIds.landmarks_explorer_cell_location_1p,
				StringResourceIds.landmarks_explorer_cell_locations_1p));
		// Track2 appends its formatted weight and AreData its area; a node of both types gets both.
		if (landmarks instanceof Track2)
			buffer.append(", ").append(AppEnvironment.session.getFormatter().formatMeasure(
				((Track2)landmarks).getWeight()));
		if (landmarks instanceof AreData)
			buffer.append(", ").append(AppEnvironment.session.getFormatter().formatArea(
				((AreData)landmarks).getArea()));
		panel.setSubtitle(buffer.toString());
		}

	/**
	 * Mark dirty.
	 */
	protected void markDirty()
		{
		// Example with flushLimit 10: the tenth counted edit triggers writeFile, which resets the
		// count to 0. After destroy, nothing is counted.
		if(!destroyed)
			{
			pendingWrites++;
			if(pendingWrites >= flushLimit)
				writeFile();
			}
		}
	
	/**
	 * Write file.
	 */
	private void writeFile()
		{
		try
			{
			// Reset before the write, so a failed write still starts a new count. Data is checked
			// only when present and modified, and exceptions are logged, never thrown.
			pendingWrites = 0;
			if ((landmarks.getData() != null) && landmarks.isModified())
				session.getDisplay().checkTrack(context, landmarks.getData());
			}
		catch (Throwable t)
			{
			AppLog.logSilentException(this, t, "_doWriteFile");
			}
		}
	}
