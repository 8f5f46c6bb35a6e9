package app.landmarks;

import android.content.Context;

/** Shows dialogs for opening imported files.
 * 
 * @hide
 */
public class ImportedFileOpener {

    /** Controls what to do with files that are saved as landmarks
     * in the Landmarks feature.
     * <ul>
     *  <li>1 - Browse the file in the Landmarks feature.</li>
     *  <li>2 - Dispatch the map layer with the file displayed.</li>
     *  <li>Any other value - Ask the user.</li>
     * </ul>
     */
    public static final int openFileAutoChoice = AppEnvironment.registry.getInt("landmarks.features.offlinelandmarks.open_file_auto_choice", 0);
    
    /** Centers the bounds of a new created file (e.g. by import command).
     */
    public static final boolean centerBoundsOnIntent = AppEnvironment.registry.getBoolean("landmarks.features.offlinelandmarks.center_bounds_on_intent", true);

	/** Used to dispatch the map.
	 */
	protected final OverlayRequest displayHost;
	
	/** Used to create place items.
	 */
	protected final OfflineLandmarkSource navigation;
	
	/** Exposes the landmark renderer.
	 */
	protected final LandmarkFeature landmarkProvider;
	
	/** Used to access the application model.
	 */
	protected final LandmarksPlugin app;
	
	/** Creates a new instance.
	 * 
	 * @param app The application object.
	 * @param navigation Used to replace the current page.
	 * @param landmarkProvider Exposes the landmark renderer.
	 * @param mapHost Used to dispatch the map.
	 */
	public ImportedFileOpener(final LandmarksPlugin app, final OfflineLandmarkSource navigation, final LandmarkFeature landmarkProvider, final OverlayRequest mapHost) {
		// mapHost is stored as displayHost and used by the dialog path and by the centring
		// callbacks.
		this.app = app;
		this.navigation = navigation;
		this.landmarkProvider = landmarkProvider;
		this.displayHost = mapHost;
	}

	/** Opens a dialog for loading the imported file.
	 */
	public void showImportOptions(final Context context, final FileData file) {
        // Both settings are static final, so they are read once when the class loads; later
        // registry changes have no effect until restart.
        if (ImportedFileOpener.openFileAutoChoice == 1) {
            browseFileAfterImport(this.displayHost, file);
        } else if (ImportedFileOpener.openFileAutoChoice == 2) {
    		displayFileAfterImport(this.displayHost, file);
    	} else {
    		// Any value other than 1 or 2, including the default 0, shows the choice dialog.
    		final ItemSelectListener listener = new ImportDialogListener(this, file);
    		
	    	final ActionDialog dialog = new ActionDialog(context);
	        dialog.setCancelButton();
	        dialog.setClearSelection();
	        dialog.setDefaultFlags(StyleRes.atk_framework_group_default);
	        
	        /* Browse file.
	         */
	        dialog.addItem(StringIds.core_button_browse, DrawableIds.app_action_browse_24);
	        
	        /* Display file.
	         */
	        dialog.addItem(StringIds.core_button_display, DrawableIds.app_action_display_24);
	
	        // The two items above must use the same string ids that ImportDialogListener compares
	        // against.
	        dialog.show(listener, file.getFileName());
    	}
	}

	/** @param file The current file.
	 */
	protected void displayFileAfterImport(final OverlayRequest mapHost, final FileData file) {
		// Archives and waypoint sets go through helpers that can centre on the result. The other
		// types are dispatched without a callback.
		if (file instanceof Archive) {
			importFile(this.landmarkProvider, (Archive)file);
		} else if (file instanceof WptEntry) {
			this.app.getMenus().getDisplayManager().decorateLandmark(mapHost, LandmarkOverlay.create(this.landmarkProvider.getManager(), ((WptEntry)file).getWaypoint()), true);
		} else if (file instanceof WaypointEntry) {
			openSetAfterImport(mapHost, (WaypointEntry)file);
		} else if (file instanceof RouteEntry) {
			this.app.getMenus().getDisplayManager().decorateLandmark(mapHost, LandmarkDecorator.decorate(this.landmarkProvider.getManager(), ((RouteEntry)file).getRoute()), true);
		} else if (file instanceof AreEntry) {
			this.app.getMenus().getDisplayManager().decorateLandmark(mapHost, LandmarkGroupDecorator.decorate(this.landmarkProvider.getManager(), ((AreEntry)file).getArea()), true);
		} else if (file instanceof TrackEntry) {
			this.app.getMenus().getDisplayManager().decorateLandmark(mapHost, CategoryDecorator.decorate(this.landmarkProvider.getManager(), ((TrackEntry)file).getTrack()), true);
		} else {
			// Unknown types are only logged; nothing is shown to the user.
			AppLog.logConcern(this, "displayFileAfterImport", "Failed to found the imported file type!");
		}
	}
  
    /** Displays the imported archive on the map.
     * 
     * @param archive The imported archive.
     */
    protected void importFile(final LandmarkFeature landmarkProvider, final Archive archive) {
		// A CoreException leaves the map unchanged, with no message.
		try {
			final ArchiveNode node = archive.getRootNode();
			final FolderDecorator landmark = FolderDecorator.decorate(this.displayHost.getTarget(), landmarkProvider.getManager(), node);

			// With centring on, the callback re-dispatches the renderer of the same decorator.
			if (ImportedFileOpener.centerBoundsOnIntent) {
				final Task callback = new DisplayFileCallback(this, landmark);
				
				this.app.getMenus().getDisplayManager().decorateLandmarkAsync(this.displayHost, landmark, true, callback);
			} else {
				this.app.getMenus().getDisplayManager().decorateLandmark(this.displayHost, landmark, true);
			}
		} catch (CoreException e) {
			// Ignore..
		}
    }
    
    /** @param entry The imported waypoint set file.
     */
    protected void openSetAfterImport(final OverlayRequest mapHost, final WaypointEntry entry) {
		final SegmentDecorator landmark = SegmentDecorator.decorate(this.landmarkProvider.getManager(), entry.getWaypointSet());
		
		if (ImportedFileOpener.centerBoundsOnIntent) {
			final Task callback = new DisplayItemCallback(this, landmark);
			
			this.app.getMenus().getDisplayManager().decorateLandmarkAsync(this.displayHost, landmark, true, callback);
		} else {
			this.app.getMenus().getDisplayManager().decorateLandmark(mapHost, landmark, true);
		}
	}
    
    /** @param file The current file.
	 */
	protected void browseFileAfterImport(final OverlayRequest mapHost, final FileData file) {
		// Item stays null for unrecognised types, which is then logged instead of rendered.
		ExplorerPlace item = null;
		if (file instanceof Archive) {
			final Archive root = (Archive)file;
			// Archives are browsed from their root node.
			item = new FileLandmarkItem(ArchiveNode2.of(root.getRootNode()), this.navigation.getFolderModel());
		} else if (file instanceof WptEntry) {
			item = WaypointLandmarkItem.createWaypoint(((WptEntry)file).getWaypoint(), this.navigation.getFolderModel());
		} else if (file instanceof WaypointEntry) {
			item = SetTrackItem.createSet(((WaypointEntry)file).getWaypointSet(), this.navigation.getFolderModel());
		} else if (file instanceof RouteEntry) {
			item = WaypointLandmarkItem.createRoute(((RouteEntry)file).getRoute(), this.navigation.getFolderModel());
		} else if (file instanceof AreEntry) {
			item = WaypointLandmarkItem.createArea(((AreEntry)file).getArea(), this.navigation.getFolderModel());
		} else if (file instanceof TrackEntry) {
			item = SetTrackItem.createTrack(((TrackEntry)file).getTrack(), this.navigation.getFolderModel());
		}
		
		if (item != null) {
			mapHost.render(item);
        } else {
			AppLog.logConcern(this, "browseFileAfterImport", "Failed to found the imported file type!");
        }
	}
}
