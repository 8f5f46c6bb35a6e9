/*
 * Wires the landmark feature into the host. The constructor builds the landmark manager and helper
 * tools from the config module, and initialize then subscribes to platform, explorer, waypoint,
 * map and landmark events. onEvent reacts to notifications: cache clearing, address save and
 * restore, target logging and menu additions. handle answers requests and returns whether it
 * consumed them, mostly by creating short-lived helpers such as TargetRecorder and
 * FileImportHandler2. Address strings written by saveAddress are read back by restoreAddress.
 */
package app.landmarks;

import android.content.Intent;

import java.io.File;

public class LandmarkFeature implements BasicModule, ActionHandler, EventListener {
	/** Stored configuration. */
	private final OfflineLandmarkSource featureConfig;
	
	/** Feature level. */
	private final LandmarksPlugin featureData;
	
	/** Service-level context. */
	private final CoreBuilder context;
	
	/** Platform level context. */
	private final Messenger platform;
	
	/** Landmark events. */
	private final LandmarkEvents dataEvents;
	
	/** Explorer events. */
	private final ExplorerEvents explorerEvents;
	
	/** Waypoint events. */
	private final WaypointEvents gpsEvents;
	
	/** Map events. */
	private final LandmarkCreatorEvents mapEvents;
	
	/** Landmark manager. */
	final LdkFileActions manager;
	
	/** Handles waypoint intents, created on first use. */
	private IntentHandler2 targetHandler = null;
	
	public LandmarkFeature(CoreBuilder context_) {
		// Requires the navigator to hold module 40 as an OfflineLandmarkSource; otherwise the cast
		// fails and construction throws.
		this.featureConfig = (OfflineLandmarkSource)context_.getNavigator().getModuleById(40);
		this.featureData = this.featureConfig.getPlugin();
		this.context = context_;
		this.platform = this.context.getMessenger();
		this.dataEvents = this.featureData.getLandmarkEvents();
		this.explorerEvents = this.featureData.getSelector().getEvents();
		this.gpsEvents = this.featureData.getSideView().getEvents();
		this.mapEvents = this.featureData.getCreator().getEvents();
		
		// create landmark manager
		this.manager = new LdkFileActions(this.context, this.featureData.getDisplay(), this.featureConfig);
		
		// create global tool instances
		@SuppressWarnings("unused") OverlayBuilder tracers = new OverlayBuilder(
			context_, this.featureData, this.manager);
		// Like the overlay builder above, none of these tool objects is kept, so each matters only
		// through what its constructor does with the context, feature data and manager.
		@SuppressWarnings("unused") OfflineWaypointMenu tracingMenu = new OfflineWaypointMenu(
			context_, this.featureData, this.manager);
		@SuppressWarnings("unused") SetCreator recentsInsert = new SetCreator(
			context_.getContext(), this.featureData, this.manager);
		@SuppressWarnings("unused") RouteCreator routeInsert = new RouteCreator(
			context_.getContext(), this.featureData, this.manager);
		@SuppressWarnings("unused") AreaCreateItem areaInsert = new AreaCreateItem(
			context_.getContext(), this.featureData, this.manager);
		@SuppressWarnings("unused") TrackCreator trackInsert = new TrackCreator(
			context_.getContext(), this.featureData, this.manager);
		@SuppressWarnings("unused") FastWaypointIntentHandler recordingHandler = new FastWaypointIntentHandler(
			context_, this.manager);
		@SuppressWarnings("unused") MeasureItem measureItem = new MeasureItem(
			context_, this.featureData, this.manager);
		@SuppressWarnings("unused") SlopeItem slopeItem = new SlopeItem(
				context_, this.featureData, this.manager);
		@SuppressWarnings("unused") LandmarksExplorerMenu explorerDecor = new LandmarksExplorerMenu(context_, this.featureData, this.manager);
		@SuppressWarnings("unused") OfflineCreateMenu createMenu = new OfflineCreateMenu(context_, this.featureData, this.manager);
		@SuppressWarnings("unused") LandmarkCreateMenu createLandmark = new LandmarkCreateMenu(context_, this.featureData, this.manager);
		@SuppressWarnings("unused") ObjectStringCodec stringCodec = new ObjectStringCodec(context_.getContext(), 
			this.featureData, this.manager, this.featureConfig.getFolderModel());
	}

	public static ModuleDescriptor createFactory(CoreBuilder context) {
		// Uses descriptor id 41 and a formatted feature name; the same context is passed as both
		// parent and child context, so created modules use it.
		FeatureFactory instance = new FeatureFactory(context, 41, 
			ResourceStrings.getString(StringResourceIds.core_features_add_support_1p, "PSY"), context);
		return instance.setInfo(LandmarksPlugin.SUBMENU_ITEM);
	}
	
	@Override
	public void initialize(ValueStore featureConfig_, boolean initialStartup) {
		// initialize
		if (LandmarkCreatorController.RESET_INDEXES) {
			// While the reset switch is on, both stored index preferences are removed on every
			// initialize, regardless of initialStartup.
			this.context.getSettings().getPrefStore().remove("Ldk_Msr_Idx");
			this.context.getSettings().getPrefStore().remove("Ldk_Slp_Idx");
		}
		
		// register listeners
		LandmarkNotifier.getEvents().afterCreated.addListener(this);
		// Registration only subscribes. onEvent and handle compare the event source by identity to
		// pick a branch, so any event added here needs a matching branch there.
		this.explorerEvents.explorerCreated.addListener(this);
		this.dataEvents.searched.addListener(this, 50);
		this.dataEvents.waypointIntent.addListener(this, 50);
		this.dataEvents.menuDisplayed.addListener(this, 100);
		this.gpsEvents.afterTargetChanged.addListener(this, 100);
		this.gpsEvents.requestWaypointTarget.addListener(this);
		this.mapEvents.createAddressRestored.addListener(this);
		this.mapEvents.createAddressSaved.addListener(this);
		this.platform.fileTarget.addListener(this, 50);
		this.platform.streamTarget.addListener(this, 50);
	}

	public LdkFileActions getManager() {
		return manager;
	}

	/**
	 * Called after an entity is created, so that cached decorator data for it is dropped; for
	 * containers, the cached listing keyed by their storage path is dropped as well.
	 */
	private void onItemAdded(Entity newEntity) {
		// clear target decorator caches
		DecoratorCache2.remove(newEntity);
		
		// clear containers
		if (newEntity instanceof CachedPrimitive) {
			CachedPrimitive cachedContainer = (CachedPrimitive)newEntity;
			ContainerCache.remove(cachedContainer.getKey().getPath());
		}
	}
	
	/**
	 * Reverses saveAddress. Returns null for an unknown type, an unmatched leg id, a missing or
	 * read-only file, an unknown folder, a null layer from the restored event, or any exception.
	 */
	private PlaceDescriptor restoreAddress(String addressType, String addressValue, ValueStore addressState) {
		try {
			if (addressType.equalsIgnoreCase("LegAddr")) {
				int legId = Integer.parseInt(addressValue);
				// Leg ids map as saveAddress writes them: 2 is the primary view, 1 the secondary
				// view, and 3 a newly created root view.
				if (legId == 2) {
					return this.manager.getPrimaryView();
				}
				else if (legId == 1) {
					return this.manager.getSecondaryView();
				}
				else if (legId == 3) {
					return this.manager.createRootView();
				}
			}
			else if (addressType.equalsIgnoreCase("FldAddr")) {
				FileEntry resolvedFile = new FileEntry(addressValue);
				// A file that no longer exists or cannot be written is not restored, so the
				// address yields null.
				if (resolvedFile.exists() && resolvedFile.canWrite()) {
					return new FileItem(this.manager.getCatalog(), resolvedFile);
				}
			}
			else if (addressType.equalsIgnoreCase("StdAddr")) {
				ArchiveNode2 folder = ArchiveFiles.findItem(addressValue);
				if (folder != null) {
					return new FolderItem(folder);
				}
			}
			else if (addressType.equalsIgnoreCase("LdkCtnAddr")) {
				// Splits at the first bar: "ns|a|b" gives namespace "ns" and value "a|b". With no
				// bar, indexOf returns -1 and substring throws, which the catch logs before
				// returning null.
				int valSplit = addressValue.indexOf("|");
				String namespace = addressValue.substring(0, valSplit);
				String value = addressValue.substring(valSplit + 1);
				// Listeners of the restored event supply the layer from the namespace, value and
				// saved state; a null result means no listener restored it.
				MapLayer mapLayer = (MapLayer)EventDispatcher.fireForResult(this.featureData.getLandmarkEvents().restored, namespace, value, addressState);
				if (mapLayer != null) {
					return new MapLayerItem(mapLayer);
				}
			}
		}
		catch (Throwable ex) {
			AppLog.logConcern(this, "_handleRestoreCreateAddress", "Failed to restore address '" + addressType + "|" + addressValue + "': " + AppLog.describe(ex));
		}
		return null;
	}

	/**
	 * Produces "type|value" strings that restoreAddress parses; returns null for an unmatched
	 * descriptor, a null tracker id or any exception.
	 */
	private String saveAddress(PlaceDescriptor descriptor) {
		try {
			// The fixed views are compared with equals before any instanceof check, so a
			// descriptor equal to one of them is always saved as LegAddr.
			if (descriptor.equals(this.manager.getPrimaryView())) {
				return "LegAddr|2";
			}
			else if (descriptor.equals(this.manager.getSecondaryView())) {
				return "LegAddr|1";
			}
			else if (descriptor.equals(this.manager.createRootView())) {
				return "LegAddr|3";
			}
			else if (descriptor instanceof FileItem) {
				FileEntry orgFile = (FileEntry)descriptor.adaptTo(FileEntry.class);
				return "FldAddr|" + orgFile.getNormalizedPath();
			}
			else if (descriptor instanceof FolderItem) {
				ArchiveNode2 orgFolder = (ArchiveNode2)descriptor.adaptTo(ArchiveNode2.class);
				return "StdAddr|" + orgFolder.getPath();
			}
			else if (descriptor instanceof MapLayerItem) {
				MapLayer backendItem = ((MapLayerItem)descriptor).getSource();
				// Listeners of the saved event return the layer's id string, which is appended
				// unchanged after "LdkCtnAddr|".
				String trackerId = (String)EventDispatcher.fireForResult(this.featureData.getLandmarkEvents().saved, backendItem);
				if (trackerId != null) {
					return "LdkCtnAddr|" + trackerId;
				}
			}
		}
		catch (Throwable ex) {
			AppLog.logConcern(this, "_handleSaveCreateAddress", "Failed to save address '" + descriptor.getClass().getSimpleName() + "': " + AppLog.describe(ex));
		}
		return null;
	}

	private void fixGpsWeek(LandmarkActionMenu  menu, AreaSet  itemTag) {
		// suggest gps week fix if needed
		if (itemTag.getPointCount() > 0) {
			if (itemTag.getLastPoint() != null) {
				// check date range
				long systemClock = System.currentTimeMillis();
				long trackStart0 = itemTag.getFirst().getTimestamp();
				long trackEnd0 = itemTag.getLast().getTimestamp();
				long trackStart1 = AltitudePoint.fixGpsWeekRollover(trackStart0);
				long trackEnd1 = AltitudePoint.fixGpsWeekRollover(trackEnd0);
				// The fix is offered when correcting either the first or the last timestamp
				// changes it and the corrected value is not later than the current clock. An
				// unchanged start with an end moved to a past time still qualifies.
				if (((trackStart1 <= systemClock) && (trackStart1 != trackStart0))
					|| ((trackEnd1 <= systemClock) && (trackEnd1 != trackEnd0))) {
					// offer to fix the issue
					GpsWeekFixCallback clickHandler = new GpsWeekFixCallback(
						this, this, menu, itemTag);
					menu.addItem(
						StringResourceIds.landmarks_import_options_fix_gps_week_rollout, 
						DrawableRes.app_action_tools_24, 
						clickHandler);
				}
			}
		}
	}

	@Override
	public void onEvent(EventSource2 evt, EventArgs args) {
		// Branches are tried in order and at most one runs per event; unmatched events are
		// ignored.
		if (evt == this.explorerEvents.explorerCreated) {
			AppLog.debugCall(this, "onExplorerCreated");
			LandmarkExplorer decor = (LandmarkExplorer)args.getSource();
			new PasteModule(this.context, decor, this.featureData, this.manager);
		}
		else if (evt == LandmarkNotifier.getEvents().afterCreated) {
			onItemAdded(args.getFirst(Entity.class));
		}
		else if (evt == this.mapEvents.createAddressRestored) {
			Object output = restoreAddress(
				args.getFirst(String.class), 
				args.getSecond(String.class),
				args.getThird(ValueStore.class));
			// The result is handed back to the firing code through args; null means the address
			// could not be restored.
			args.setResult(output);
		}
		else if (evt == this.gpsEvents.afterTargetChanged) {
			// A new recorder is created for each change; it saves the current side-view target
			// into the recent targets when that target is a provider layer.
			TargetRecorder waypointLogger_ = new TargetRecorder(this.context, this.manager);
			waypointLogger_.handleWaypointChanged(this.featureData.getSideView());
		}
		else if (evt == this.mapEvents.createAddressSaved) {
			String backendAddressValue = saveAddress((PlaceDescriptor)args.getFirst(PlaceDescriptor.class));
			args.setResult(backendAddressValue);
		}
		else if (evt == this.dataEvents.menuDisplayed) {
			ItemActionMenu menu = (ItemActionMenu)args.getSource();
			ItemInfo itemInfo = (ItemInfo)args.getSubject();
			Object itemTag = itemInfo.getTag();
			// The type is checked on the tag, but the track passed on comes from adaptTo on the
			// item info.
			if ((menu instanceof LandmarkActionMenu) && (itemTag instanceof AreaSet)) {
				// offer to fix gps week rollover
				fixGpsWeek((LandmarkActionMenu)menu, (AreaSet)itemInfo.adaptTo(AreaSet.class));
			}
		}
	}

	@Override
	public boolean handle(EventSource2 evt, EventArgs args) {
		boolean handled = false;
		if (evt == this.platform.fileTarget) {
			FileImportHandler2 fileHandler = new FileImportHandler2(
				this.context, this.featureData, this.featureConfig, this);
			File srcFile = args.getFirst(File.class);
			String zipEntry = args.getSecond(String.class);
			// Each call builds its own FileImportHandler2, so no import state survives between
			// events.
			handled = fileHandler.importFile(srcFile, zipEntry);
		}
		else if (evt == this.platform.streamTarget) {
			StorageFile targetFolder = args.getFirst(StorageFile.class);
			String targetLdkFileName = (String)args.getSecondOr((Object)null);
			byte[] targetFileBytes = (byte[])args.getOrDefault(3, (Object)null);
			FileImportHandler2 fileHandler = new FileImportHandler2(
				this.context, this.featureData, this.featureConfig, this);
			// A file name takes precedence over raw bytes; with neither present the event stays
			// unhandled.
			if (targetLdkFileName != null) {
				handled = fileHandler.importFileByName(targetFolder, targetLdkFileName);
			}
			else if (targetFileBytes != null) {
				handled = fileHandler.importBytes(targetFolder, targetFileBytes);
			}
		}
		else if (evt == this.dataEvents.searched) {
			Boolean targetSearched = args.getSecond(Boolean.class);
			// Only searches flagged as target searches are saved as landmark files; any other
			// search returns false.
			if (targetSearched.booleanValue()) {
				TargetRecorder waypointLogger = new TargetRecorder(this.context, this.manager);
				handled = waypointLogger.handleSearchResult(args.getFirst(Entity.class));
			}
		}
		else if (evt == this.gpsEvents.requestWaypointTarget) {
			TargetRecorder waypointLogger = new TargetRecorder(this.context, this.manager);
			handled = waypointLogger.saveNewWaypointTarget(this.featureData.getSideView(), args.getFirst(Feature.class));
		}
		else if (evt == this.dataEvents.waypointIntent) {
			// Unlike the other helpers, the intent handler is created on first use and then reused
			// for every later intent.
			if (this.targetHandler == null) {
				this.targetHandler = new IntentHandler2(this.context, this.manager);
			}
			Feature waypoint = args.getFirst(Feature.class);
			Intent recordingIntent = (Intent)args.getSecondOr((Object)null);
			handled = this.targetHandler.handleIntent(waypoint, recordingIntent);
		}
		return handled;
	}

}
