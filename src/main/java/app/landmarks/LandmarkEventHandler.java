/*
 * Listens for explorer place changes and opens lists of landmarks by the kind of place selected. A
 * folder place is scanned. An archive place lists its subfolders and is then scanned. A landmark
 * place opens lists for modified sets, routes, areas, segments or tracks. The constructor
 * subscribes to placeChanged, and cancel is the only place that unsubscribes. A CoreException from
 * any step is swallowed in onEvent.
 */
package app.landmarks;

import android.widget.FrameLayout;

import java.io.IOException;

/** Responds to explorer selection and imports.
 *
 * @hide
 */
public class LandmarkEventHandler implements Cancellable, EventListener {

    /** Composition root; can be regarded as a local singleton. 
     */
	final Explorer context;
	
	/** Base toolkit model
	 */
	final LdkFileActions viewModel;
	
	/** Plugin context
	 */
	final LandmarksPlugin mapLayer;
	
	/** The <code>placeChanged</code> event broadcaster.
	 */
    private final PlaceEvents eventBus;
    
	/** Creates a new instance.
	 * 
	 * @param context The composition root.
	 * @param mapLayer The plugin context.
	 * @param viewModel The base toolkit model
	 */
    public LandmarkEventHandler(Explorer context, final LandmarksPlugin mapLayer, final LdkFileActions viewModel) {
        this.mapLayer = mapLayer;
        this.viewModel = viewModel;
        this.context = context;
        
        // The event bus is kept so cancel can later remove this same listener.
        this.eventBus = context.getContent().getEvents();
        this.eventBus.placeChanged.addListener(this, 50);
    }
    
    @Override
    public void cancel() {
        // Clean up code..
        this.eventBus.placeChanged.removeListener(this);
    }
    
    /** Opens the content of the newly selected place.
     */
	@Override
	public void onEvent(final EventSource2 event, final EventArgs args) throws IOException {
		try {
			// keeps the handler below reachable for the compiler
			// Only placeChanged is handled; any other event falls through without effect.
			if (event == eventBus.placeChanged) {
				final Place place = (Place) args.getPlace();
	           	// FolderPlace, FileLandmarkItem and LandmarkItem are checked in that order; a
	           	// place matching none of them is ignored.
	           	if (place instanceof FolderPlace) {
	           		final FolderPlace folder = (FolderPlace)place;
	           		openItem(LocalFolder.forFolder((FileEntry) folder.adaptTo(FileEntry.class)));
	           	} else if (place instanceof FileLandmarkItem) {
	           		final FileLandmarkItem folder = (FileLandmarkItem)place;
	           		importFolder((ArchiveNode2) folder.adaptTo(ArchiveNode2.class));
	           	} else if (place instanceof LandmarkItem) {
	           		final LandmarkItem item = (LandmarkItem)place;
	           		
	           		final Entity entity = (Entity) item.adaptTo(Entity.class);
	            	// The error banner is shown only when the entity's parent is its own read-only
	            	// data object, so child entities deeper in such data skip it; the type
	            	// branches below run either way.
	            	if (entity.getData() != null && entity.getData().isReadOnly()) {
	            		if (entity.getParent() == entity.getData()) {
	                		showLoadError(entity, entity.getData().getError());
	            		}
	           		}
	            	
	            	// Checked in this order, the first matching type wins; an entity of none of
	            	// these types opens nothing.
	            	if (entity instanceof Track) {
	            		importTrack((Track) place.adaptTo(Track.class));
	            	} else if (entity instanceof CategorySegmentData) {
	            		importSegment((CategorySegmentData) place.adaptTo(CategorySegmentData.class));
	            	} else if (entity instanceof LandmarkData) {
	            		importRoute((LandmarkData) place.adaptTo(LandmarkData.class));
	            	} else if (entity instanceof AreData) {
	            		importArea((AreData) place.adaptTo(AreData.class));
	            	} else if (entity instanceof PolygonData) {
	            		importSet((PolygonData) place.adaptTo(PolygonData.class));
	            	}
	           	}
	        }
		} catch (CoreException e) {
			// Ignore.
		}
	}

	private void showLoadError(final Entity entity, final Throwable e) {
        final ViewBuilder vlr = Services.getRegistry();
         
        // Display the error..
        final FrameLayout banner = vlr.wrapInFrameGravity(vlr.createText(
    		context.getActivity().getContext(), 
            ResourceStrings.getString(StringIds.landmarks_explorer_dialog_load_error_corrupt)), 20, 20, 20, 6, 17);
        
        final FrameLayout msg = vlr.wrapWithPadding(vlr.createText(
    		context.getActivity().getContext(), 
    		StringIds2.atk_text_secondary_very_small,
            ResourceStrings.getString(StringIds.core_toolkit_error) + ": " + AppLog.describe(e)), 20, 0, 20, 20);

        // Inserted at positions 0 then 1 so the banner sits above the error detail at the top of
        // the content.
        context.getContent().insert(0, new StaticViewSource(banner));
        context.getContent().insert(1, new StaticViewSource(msg));
	}

	private void openItem(final StorageFolder folder) {
		// All six scanner flags are set, and results come back through HandlerCallbacks, which
		// opens one multi-select list per group.
		new FolderScanner(viewModel, true, true, true, true, true, true).scanFolder(folder, new HandlerCallbacks(this));
	}
	
    /**
     * The archive node is scanned by openItem after the subfolder list, even when the archive has
     * no children.
     */
    private void importFolder(final ArchiveNode2 root) throws IOException {
		final GroupNode folder = root.getArchive().getDir();
		final int childCount = folder.getChildCount();
		// Children that are null or have a negative uid are skipped; for example three children
		// with uids 0, -1 and 4 list two folders. The list opens only if at least one child
		// remains.
		if (childCount > 0) {
			final FolderAdapter files = new FolderAdapter(viewModel, root.getArchive());
	    	for (int i = 0; i < childCount; i++) {
	    		final GroupNode file = folder.getChild(i);
	    		if (file != null && file.getUid() >= 0) {
	    			files.addFolder(file);
	    		}
	    	}
	    	if (files.getCount() > 0) {
	    		LandmarkItemsAdapter.open(context, mapLayer, files);
	    	}
		}

		/* Manually open the folder!*/
		openItem(root);
	}
    
	private void importSet(final PolygonData item) throws CoreException {
		// Sets, routes, areas and segments open only when modified; an unmodified one opens
		// nothing.
		if (item.isModified()) {
			MultiSelectItemsAdapter.openMultiSelect(context, mapLayer, SegmentDecorator.decorate(context.getActivity(), viewModel, item));
		}
	}

	private void importRoute(final LandmarkData item) throws CoreException {
		if (item.isModified()) {
			MultiSelectItemsAdapter.openMultiSelect(context, mapLayer, LandmarkDecorator.decorate(context.getActivity(), viewModel, item));
		}
	}

	private void importArea(final AreData item) throws CoreException {
		if (item.isModified()) {
			LandmarkItemsAdapter.open(context, mapLayer, LandmarkGroupDecorator.decorate(context.getActivity(), viewModel, item));
		}
	}

	private void importTrack(final Track item) {
		// The two checks are independent: a track with segments and modified points opens two
		// lists, and one with neither opens none.
		if (item.getSegments().size() > 0) {
			MultiSelectItemsAdapter.openMultiSelect(context, mapLayer, new CategoryListAdapter(viewModel, item));
		}

		if (item.getPoints().isModified()) {
			MultiSelectItemsAdapter.openMultiSelect(context, mapLayer, GroupOverlay.create(context.getActivity(), viewModel, item.getPoints()));
		}
	}
	
	private void importSegment(final CategorySegmentData item) throws CoreException {
		if (item.isModified()) {
			LandmarkItemsAdapter.open(context, mapLayer, SegmentOverlay.create(context.getActivity(), viewModel, item));
		}
	}
}
