package app.landmarks;

import java.io.IOException;

/**
 * Builds paste tasks in answer to request-content events and holds the per-item paste routines
 * those tasks call back into. A sensitive clipboard content is a cut, so the original object is
 * moved; otherwise a clone is pasted.
 */
public class PasteController implements Cancellable, EventListener
{
	/**
	 * Package-visible so the paste tasks can pass it to showPasteResult.
	 */
	final LandmarkExplorer host;

	private final LandmarkActions folderStore;
	private final RequestContentHandler eventBus;

	public PasteController(LandmarkExplorer host, LdkFileActions actions)
	{
		this.host = host;
		this.folderStore = actions.getProject();

		// The listener is added on construction and stays until cancel() is called.
		this.eventBus = this.host.getSelectionRef().getRequestContentHandler();
		// Listener priority
		this.eventBus.requestContentEvent.addListener(this, 100);
	}

	@Override
	public void cancel()
	{
		// After this, onEvent no longer answers paste requests.
		eventBus.requestContentEvent.removeListener(this);
	}

	/**
	 * The target node type picks the task family, tested in this order. Null means this target
	 * cannot take the clipboard, and it becomes the event result.
	 */
	private AbstractFileOperationListener createPasteTask(Place place, ClipboardEntry clipboard)
	{
		if(place instanceof FolderPlace)
			return createFolderPasteTask(LocalFolder.forFolder((FileEntry) place.adaptTo(FileEntry.class)), clipboard);
		else if(place instanceof FileLandmarkItem)
			return createFolderPasteTask(((ArchiveNode2) place.adaptTo(ArchiveNode2.class)), clipboard);
		else if(place instanceof LandmarkItem || place instanceof AbstractLandmarkItem)
			return createLandmarkPasteTask(place, ((Entity) place.adaptTo(Entity.class)), clipboard);

		return null;
	}

	/**
	 * Within each target kind the first matching clipboard type wins. For example, a track target
	 * with content assignable to both Feature and SetHolder gets PasteTrackSetTask.
	 * Unsupported pairs return null.
	 */
	private AbstractFileOperationListener createLandmarkPasteTask(final Place place, Entity landmark,
			ClipboardEntry clipboard)
	{
		if(landmark instanceof LandmarkData || landmark instanceof PolygonData)
		{
			if(clipboard.isAssignableTo(Feature.class))
				return new PasteWaypointsTask(this, place);
			else if(clipboard.isAssignableTo(SetHolder.class))
				return new PasteSetItemsTask(this, place);
		}
		else if(landmark instanceof AreData)
		{
			if(clipboard.isAssignableTo(LandmarkNode.class))
				return new PasteAreaItemsTask(this, place);
		}
		else if(landmark instanceof CategorySegmentData)
		{
			if(clipboard.isAssignableTo(LandmarkNode.class))
				return new PasteLocationsTask(this, place);
		}
		else if(landmark instanceof Track)
		{
			if(clipboard.isAssignableTo(Feature.class))
				return new PasteTrackSetTask(this, place);
			else if(clipboard.isAssignableTo(SetHolder.class))
				return new PasteTrackSetItemsTask(this, place);
			else if(clipboard.isAssignableTo(CategorySegmentData.class))
				return new PasteTrackItemTask(this, place);
			else if(clipboard.isAssignableTo(Track.class))
				return new PasteTrackTask(this, place);
		}
		return null;
	}

	/**
	 * Landmark content is tested first, so it takes precedence over folder content. A single
	 * CachedPrimitive or FileEntry is pasted as a folder, and FileEntry only into an
	 * ArchiveNode2.
	 */
	private AbstractFileOperationListener createFolderPasteTask(StorageFolder place, ClipboardEntry clipboard)
	{
		if(clipboard.isAssignableTo(Feature.class) || clipboard.isAssignableTo(AreData.class)
				|| clipboard.isAssignableTo(LandmarkData.class) || clipboard.isAssignableTo(SetHolder.class)
				|| clipboard.isAssignableTo(LandmarkNode.class))
			return new PasteFolderTask(this, place);
		else if(clipboard.isSingle() && clipboard.matchesClass(CachedPrimitive.class))
			return new PasteLandmarkFolderTask(this, place);
		else if(clipboard.isSingle() && clipboard.matchesClass(FileEntry.class)
				&& place instanceof ArchiveNode2)
		{
			return new PasteLandmarkTask(this, place);
		}
		return null;
	}

	void pasteFolderInFolder(StorageFolder place, ClipboardContent content, ProgressDialog task) throws IOException
	{
		AppLog.debugProperty(this, "_doPasteFolderInFolder");

		final LocalFolder folder = LocalFolder.forFolder(content.getValueAs(FileEntry.class));
		pasteFolderContents(folder, place, content, task);
	}

	void pasteLandmarkFolderInFolder(StorageFolder place, ClipboardContent content, ProgressDialog task)
			throws IOException
	{
		AppLog.debugProperty(this, "_doLandmarkPasteFolderInFolder");

		final CachedPrimitive pri = content.getValueAs(CachedPrimitive.class);
		pasteFolderContents(pri.getKey(), place, content, task);
	}

	/**
	 * succeeded is a one-element array so the StorageUtils call can set it as an
	 * out-parameter.
	 */
	private void pasteFolderContents(StorageFolder folder, StorageFolder place, ClipboardContent content,
			ProgressDialog task) throws IOException
	{
		StorageFolder newFolder;
		boolean[] succeeded = new boolean[]{false};
		// The before-deleted notice goes out before the move, while the source folder still
		// exists.
		if(content.isSensitive())
		{
			// Cut and paste
			LandmarkNotifier.notifyBeforeFolderStorageDeleted(folder);
			newFolder = StorageUtils.moveFolder(folder, place, task, succeeded);
		}
		else
			newFolder = StorageUtils.copyFolder(folder, place, task, succeeded);

		// find may return null when the target has no cached entry. Only a flagged one makes the
		// new folder load as well.
		CachedPrimitive primitive = CachedPrimitive.find(place);
		if(primitive != null && primitive.isFlagged())
			FolderLoader.loadIfNeeded(task, CachedPrimitive.getOrCreate(newFolder));

		// Sent for both cut and copy, and only after any loading above.
		LandmarkNotifier.notifyAfterFolderStorageCreated(newFolder);

		if(!succeeded[0])
		{
			Dialogs.showWarningDialogText(host.getActivity(),StringIds3.core_toolkit_error_occured_s,
				"Some files couldn't be copied inside the archive.");
		}
	}

	/**
	 * A deleted BaseEntry whose first member is this landmark is moved or copied as a whole file.
	 * Anything else is written into a new file of its own type, chosen by the first matching
	 * instanceof.
	 */
	void pasteLandmarkInFolder(StorageFolder place, ClipboardContent content) throws IOException
	{
		AppLog.debugProperty(this, "_doPasteLandmarkInFolder");

		Entity landmark = content.getValueAs(Entity.class);
		if(landmark.getData() instanceof BaseEntry && landmark.getData().isDeleted()
				&& landmark.getData().firstMember() == landmark)
		{
			if(content.isSensitive())
				pasteCutLandmarkFileInFolder(content, place, landmark);
			else
				copyLandmarkFileInFolder(content, place, landmark);
		}
		else if(landmark instanceof Feature)
			pasteWaypointInFolder(content, place, content.getValueAs(Feature.class));
		else if(landmark instanceof AreData)
			pasteAreaInFolder(content, place, content.getValueAs(AreData.class));
		else if(landmark instanceof LandmarkData)
			pasteRouteInFolder(content, place, content.getValueAs(LandmarkData.class));
		else if(landmark instanceof SetHolder)
			pasteSetInFolder(content, place, content.getValueAs(SetHolder.class));
		else if(landmark instanceof LandmarkNode)
			pasteLocationsListInFolder(content, place, content.getValueAs(LandmarkNode.class));
	}

	private void pasteCutLandmarkFileInFolder(ClipboardContent content, StorageFolder place, Entity landmark)
			throws IOException
	{
		AppLog.debugProperty(this, "_doPasteCutLandmarkFileInFolder");

		// Move
		LandmarkNotifier.notifyBeforeLandmarkRemoved(landmark);
		// Runs between the removal notice and the parent update, so listeners see the landmark
		// leave before it reappears.
		folderStore.moveLandmarkFileTo(landmark.getData(), place);
		LandmarkNotifier.updateTransientParentAfterLandmarkAdded(landmark);
	}

	private void copyLandmarkFileInFolder(ClipboardContent content, StorageFolder place, Entity landmark)
			throws IOException
	{
		AppLog.debugProperty(this, "_doCopyLandmarkFileInFolder");

		// Just copy it
		StorageFile entry = folderStore.copyLandmarkFile(landmark.getData(), place);
		// The copy is reloaded so the notice names the copy's first member, not the source
		// landmark.
		Entries sourceData = FormatRegistry.loadDetected(entry);

		LandmarkNotifier.updateTransientParentAfterLandmarkAdded(sourceData.firstMember());
	}

	private void pasteWaypointInFolder(ClipboardContent content, StorageFolder place, Feature waypoint)
			throws ParseIoException, ReadIoException
	{
		AppLog.debugProperty(this, "_doPasteWaypointInFolder");

		// A cut writes the same waypoint object into a new .wpt file named after it. A copy writes
		// a clone and announces it as created.
		if(content.isSensitive())
		{
			content.setChecked(false);

			Entries newWpt = new WptEntry(place.resolveFile(waypoint.getName(), ".wpt"), waypoint);

			// Paste landmark in new location
			finishPaste(newWpt, content, false);

			LandmarkNotifier.updateTransientParentAfterLandmarkAdded(waypoint);
		}
		else
		{
			// "Clone" the landmark...
			Feature newWaypoint = new Feature(waypoint);
			Entries newWpt = new WptEntry(place.resolveFile(newWaypoint.getName(), ".wpt"), newWaypoint);

			// Paste cloned landmark in its new location
			finishPaste(newWpt, content, false);

			LandmarkNotifier.notifyAfterLandmarkCreated(newWaypoint);
		}
	}

	/**
	 * On a cut, a holder of another type is rebuilt as a PolygonData and marked checked and
	 * locked. An PolygonData is reused as it is. A copy always pastes a deep clone. The file name
	 * comes from the set's name, e.g. resolveFile("Trip", ".set").
	 */
	private void pasteSetInFolder(ClipboardContent content, StorageFolder place, SetHolder holder)
			throws ParseIoException, ReadIoException
	{
		AppLog.debugProperty(this, "_doPasteSetInFolder");

		if(content.isSensitive())
		{
			PolygonData newSet;
			if(!(holder instanceof PolygonData))
			{
				content.setChecked(true);
				// Build a new set from the waypoints
				newSet = new PolygonData(Extensions.of(holder.getTitle(), holder.getName()));
				for(Feature lm: holder.getFeatures())
				{
					// A cut reuses the original waypoint objects; only the container is new.
					newSet.addWaypoint(lm);
				}

				// Paste set in new location
				Entries newWptSet = new WaypointEntry(place.resolveFile(newSet.getName(), ".set"), newSet);
				finishPaste(newWptSet, content, true);

				LandmarkNotifier.updateTransientParentAfterLandmarkAdded(newSet);
			}
			else
			{
				content.setChecked(false);

				newSet = (PolygonData) holder;

				// Paste set in new location
				Entries newWptSet = new WaypointEntry(place.resolveFile(newSet.getName(), ".set"), newSet);
				finishPaste(newWptSet, content, false);

				LandmarkNotifier.updateTransientParentAfterLandmarkAdded(newSet);
			}
		}
		else
		{
			PolygonData newSet;
			if(!(holder instanceof PolygonData))
			{
				// "Clone" the set...
				newSet = new PolygonData(Extensions.of(holder.getTitle(), holder.getName()));
				for(Feature lm: holder.getFeatures())
				{
					Feature newWaypoint = new Feature(lm);
					newSet.addWaypoint(newWaypoint);
				}
			}
			else
				newSet = new PolygonData((PolygonData) holder);

			// Paste cloned set in its new location
			Entries newWptSet = new WaypointEntry(place.resolveFile(newSet.getName(), ".set"), newSet);
			finishPaste(newWptSet, content, false);

			LandmarkNotifier.notifyAfterLandmarkCreated(newSet);
		}
	}

	/**
	 * Same scheme as pasteSetInFolder, with AreData, GeoPoint and the ".are" extension.
	 */
	private void pasteAreaInFolder(ClipboardContent content, StorageFolder place, AreData holder)
			throws ParseIoException, ReadIoException
	{
		AppLog.debugProperty(this, "_doPasteAreaInFolder");

		if(content.isSensitive())
		{
			AreData newArea;
			if(!(holder instanceof AreData))
			{
				content.setChecked(true);

				// Build a new area from the points
				newArea = new AreData(Extensions.of(holder.getTitle(), holder.getName()));
				for(GeoPoint lm: holder.getMembers())
				{
					newArea.addPoint(lm);
				}

				// Paste area in new location
				Entries newArea2 = new AreEntry(place.resolveFile(newArea.getName(), ".are"), newArea);
				finishPaste(newArea2, content, true);

				LandmarkNotifier.updateTransientParentAfterLandmarkAdded(newArea);
			}
			else
			{
				content.setChecked(false);
				newArea = holder;

				// Paste area in new location
				Entries newArea2 = new AreEntry(place.resolveFile(newArea.getName(), ".are"), newArea);
				finishPaste(newArea2, content, false);

				LandmarkNotifier.updateTransientParentAfterLandmarkAdded(newArea);
			}
		}
		else
		{
			AreData newArea;
			if(!(holder instanceof AreData))
			{
				// "Clone" the area...
				newArea = new AreData(Extensions.of(holder.getTitle(), holder.getName()));
				for(GeoPoint lm: holder.getMembers())
				{
					GeoPoint newLandmark = new GeoPoint(lm);
					newArea.addPoint(newLandmark);
				}
			}
			else
				newArea = new AreData(holder);

			// Paste cloned area in its new location
			Entries newArea2 = new AreEntry(place.resolveFile(newArea.getName(), ".are"), newArea);
			finishPaste(newArea2, content, false);

			LandmarkNotifier.notifyAfterLandmarkCreated(newArea);
		}
	}

	/**
	 * Same scheme as pasteSetInFolder, with LandmarkData and the ".rte" extension.
	 */
	private void pasteRouteInFolder(ClipboardContent content, StorageFolder place, LandmarkData holder)
			throws ParseIoException, ReadIoException
	{
		AppLog.debugProperty(this, "_doPasteRouteInFolder");

		if(content.isSensitive())
		{
			LandmarkData newRoute;
			if(!(holder instanceof LandmarkData))
			{
				content.setChecked(true);

				// Build a new route from the waypoints
				newRoute = new LandmarkData(Extensions.of(holder.getTitle(), holder.getName()));
				for(Feature lm: holder.getFeatures())
				{
					newRoute.addWaypoint(lm);
				}

				// Paste route in new location
				Entries newEntry = new RouteEntry(place.resolveFile(newRoute.getName(), ".rte"), newRoute);
				finishPaste(newEntry, content, true);

				LandmarkNotifier.updateTransientParentAfterLandmarkAdded(newRoute);
			}
			else
			{
				content.setChecked(false);
				newRoute = holder;

				// Paste route in new location
				Entries newEntry = new RouteEntry(place.resolveFile(newRoute.getName(), ".rte"), newRoute);
				finishPaste(newEntry, content, false);

				LandmarkNotifier.updateTransientParentAfterLandmarkAdded(newRoute);
			}
		}
		else
		{
			LandmarkData newRoute;
			if(!(holder instanceof LandmarkData))
			{
				// "Clone" the route...
				newRoute = new LandmarkData(Extensions.of(holder.getTitle(), holder.getName()));
				for(Feature lm: holder.getFeatures())
				{
					Feature newWaypoint = new Feature(lm);
					newRoute.addWaypoint(newWaypoint);
				}
			}
			else
				newRoute = new LandmarkData(holder);

			// Paste cloned route in its new location
			Entries newEntry = new RouteEntry(place.resolveFile(newRoute.getName(), ".rte"), newRoute);
			finishPaste(newEntry, content, false);

			LandmarkNotifier.notifyAfterLandmarkCreated(newRoute);
		}
	}

	/**
	 * Same scheme as pasteSetInFolder, with Track, GeoPoint and the ".trk" extension.
	 */
	private void pasteLocationsListInFolder(ClipboardContent content, StorageFolder place, LandmarkNode holder)
			throws ParseIoException, ReadIoException
	{
		AppLog.debugProperty(this, "_doPasteLocationsListInFolder");

		if(content.isSensitive())
		{
			Track newRoute;
			if(!(holder instanceof Track))
			{
				content.setChecked(true);

				// Build a new track from the points
				newRoute = new Track(Extensions.of(holder.getTitle(), holder.getName()));
				for(AltitudePoint lm: holder.getMembers())
				{
					newRoute.addPoint(lm);
				}

				// Paste track in new location
				TrackEntry newEntry = new TrackEntry(place.resolveFile(newRoute.getName(), ".trk"), newRoute);
				finishPaste(newEntry, content, true);

				LandmarkNotifier.updateTransientParentAfterLandmarkAdded(newRoute);
			}
			else
			{
				content.setChecked(false);
				newRoute = (Track) holder;

				// Paste track in new location
				Entries newEntry = new TrackEntry(place.resolveFile(newRoute.getName(), ".trk"), newRoute);
				finishPaste(newEntry, content, false);

				LandmarkNotifier.updateTransientParentAfterLandmarkAdded(newRoute);
			}
		}
		else
		{
			Track newRoute;
			if(!(holder instanceof Track))
			{
				// "Clone" the track...
				newRoute = new Track(Extensions.of(holder.getTitle(), holder.getName()));
				for(AltitudePoint lm: holder.getMembers())
					newRoute.addPoint(new AltitudePoint(lm));
			}
			else
				newRoute = new Track((Track) holder);

			// Paste cloned track in its new location
			Entries newEntry = new TrackEntry(place.resolveFile(newRoute.getName(), ".trk"), newRoute);
			finishPaste(newEntry, content, false);

			LandmarkNotifier.notifyAfterLandmarkCreated(newRoute);
		}
	}

	/**
	 * A cut adds the original waypoint and reports only the set as modified. A copy also announces
	 * the cloned waypoint as created.
	 */
	void pasteWaypointIntoSet(SetHolder set, ClipboardContent content)
	{
		Feature waypoint = content.getValueAs(Feature.class);
		if(content.isSensitive())
		{
			content.setChecked(false);

			set.addWaypoint(waypoint);

			finishPaste(set.getData(), content, false);

			LandmarkNotifier.notifyAfterLandmarkModified(set);
		}
		else
		{
			// "Clone" the landmark...
			Feature newWpt = new Feature(waypoint);
			set.addWaypoint(newWpt);

			// Paste cloned landmark in its new location
			finishPaste(set.getData(), content, false);

			LandmarkNotifier.notifyAfterLandmarkCreated(newWpt);
			LandmarkNotifier.notifyAfterLandmarkModified(set);
		}
	}

	/**
	 * Every waypoint of the clipboard holder is appended. The cut path passes a locked state,
	 * because the items now belong to the target set.
	 */
	void pasteSetIntoSet(SetHolder returned, ClipboardContent content)
	{
		SetHolder holder = content.getValueAs(SetHolder.class);

		if(content.isSensitive())
		{
			content.setChecked(true);

			for(Feature waypoint: holder.getFeatures())
			{
				// Paste landmark in its new location
				returned.addWaypoint(waypoint);
			}

			finishPaste(returned.getData(), content, true);

			LandmarkNotifier.notifyAfterLandmarkModified(returned);
		}
		else
		{
			for(Feature waypoint: holder.getFeatures())
			{
				// "Clone" the landmark...
				returned.addWaypoint(new Feature(waypoint));
			}

			// Paste cloned landmarks in their new location
			finishPaste(returned.getData(), content, false);

			LandmarkNotifier.notifyAfterLandmarkModified(returned);
		}
	}

	/**
	 * Appends both the segments and the waypoint set of the clipboard track. A cut shares the
	 * objects, and a copy clones each one.
	 */
	void pasteTrackSetIntoTrack(Track returned, ClipboardContent content)
	{
		Track holder = content.getValueAs(Track.class);

		if(content.isSensitive())
		{
			content.setChecked(true);

			for(CategorySegmentData waypoint: holder.getSegments())
			{
				// Paste segment in its new location
				returned.addSegment(waypoint);
			}
			for(Feature waypoint: holder.getWaypointSet().getFeatures())
			{
				// Paste landmark in its new location
				returned.addWaypoint(waypoint);
			}

			finishPaste(returned.getData(), content, true);

			LandmarkNotifier.notifyAfterLandmarkModified(returned);
		}
		else
		{
			for(CategorySegmentData waypoint: holder.getSegments())
			{
				// "Clone" the segment...
				returned.addSegment(new CategorySegmentData(returned, waypoint));
			}
			for(Feature waypoint: holder.getWaypointSet().getFeatures())
			{
				// "Clone" the landmark...
				returned.addWaypoint(new Feature(waypoint));
			}

			// Paste cloned items in their new location
			finishPaste(returned.getData(), content, false);

			LandmarkNotifier.notifyAfterLandmarkModified(returned);
		}
	}

	void pasteTrackItemIntoTrack(Track returned, ClipboardContent content)
	{
		CategorySegmentData holder = content.getValueAs(CategorySegmentData.class);

		if(content.isSensitive())
		{
			content.setChecked(false);

			returned.addSegment(holder);


			finishPaste(returned.getDocument(BaseEntry.class), content, false);

			LandmarkNotifier.notifyAfterLandmarkModified(returned);
		}
		else
		{
			// "Clone" the segment...
			returned.addSegment(new CategorySegmentData(returned, holder));


			// Paste cloned segment in its new location
			finishPaste(returned.getDocument(BaseEntry.class), content, false);

			LandmarkNotifier.notifyAfterLandmarkModified(returned);

		}
	}

	/**
	 * The owning area is notified too, since one of its segments changed.
	 */
	void pasteLocationsIntoTrack(CategorySegmentData returned, ClipboardContent content)
	{
		LandmarkNode holder = content.getValueAs(LandmarkNode.class);

		if(content.isSensitive())
		{
			content.setChecked(true);

			for(AltitudePoint point: holder.getMembers())
			{
				// Paste point in its new location
				returned.addPoint(point);
			}

			finishPaste(returned.getDocument(BaseEntry.class), content, true);

			LandmarkNotifier.notifyAfterLandmarkModified(returned);
			LandmarkNotifier.notifyAfterLandmarkModified((Entity) returned.getParent());
		}
		else
		{
			for(AltitudePoint wpt: holder.getMembers())
			{
				// "Clone" the point...
				returned.addPoint(new AltitudePoint(wpt));
			}

			// Paste cloned points in their new location
			finishPaste(returned.getDocument(BaseEntry.class), content, false);

			LandmarkNotifier.notifyAfterLandmarkModified(returned);
			LandmarkNotifier.notifyAfterLandmarkModified((Entity) returned.getParent());
		}
	}

	void pasteLocationsIntoArea(AreData returned, ClipboardContent content)
	{
		LandmarkNode holder = content.getValueAs(LandmarkNode.class);

		if(content.isSensitive())
		{
			content.setChecked(true);

			for(GeoPoint point: holder.getMembers())
				// Paste point in its new location
				returned.addPoint(point);

			finishPaste(returned.getDocument(BaseEntry.class), content, true);

			LandmarkNotifier.notifyAfterLandmarkModified(returned);
		}
		else
		{
			for(GeoPoint point: holder.getMembers())
				// "Clone" the point...
				returned.addPoint(new GeoPoint(point));

			// Paste cloned points in their new location
			finishPaste(returned.getDocument(BaseEntry.class), content, false);

			LandmarkNotifier.notifyAfterLandmarkModified(returned);
		}
	}

	/**
	 * Makes a BaseEntry visible and marks it changed. stateLock is applied only on a cut and is
	 * ignored for copies. Callers pass true only when a cut rebuilt a container or merged items
	 * into one.
	 */
	private void finishPaste(Entries newWpt2, ClipboardContent content, boolean stateLock)
	{
		if(newWpt2 instanceof BaseEntry )
			((BaseEntry)newWpt2).setVisible(true);

		folderStore.handleTrack(newWpt2);

		// Set lock state
		if(content.isSensitive())
			content.setLocked(stateLock);
	}

	/**
	 * The message follows the entry's cut flag, not the outcome of each item.
	 */
	void showPasteResult(Explorer parent, ClipboardEntry entry)
	{
		if(entry.isSensitive())
			Dialogs2.showMessage(parent.getActivity(), StringIds3.core_explorer_item_move_success_s);
		else
			Dialogs2.showMessage(parent.getActivity(), StringIds3.core_explorer_item_copy_success_s);
	}

	@Override
	public void onEvent(EventSource2 sender, EventArgs args)
	{
		// The casts assume this event always carries an Place place and a ClipboardEntry
		// clipboard.
		if(sender == eventBus.requestContentEvent)
			args.setResult(createPasteTask((Place)args.getPlace(), (ClipboardEntry)args.getClipboard()));
	}
}
