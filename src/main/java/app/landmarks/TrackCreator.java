/*
 * Adds a create-path entry to a landmark menu and, once the RouteEditor is confirmed, writes the
 * track as a .trk file in the chosen folder. An instance serves either an explorer, where the menu
 * source itself must be writable, or the plugin, where host is null and the primary view can
 * qualify instead. onEvent gives each qualifying menu a TrackClickHandler, which opens the editor
 * and calls handleCreate on confirm. createTrack then saves, notifies, decorates and refreshes.
 * The listener added in the constructor stays until cancel().
 */
package app.landmarks;

import java.io.IOException;

public class TrackCreator extends BaseLandmarkSelector implements Cancellable, EventListener {
	private final LandmarkExplorer host;
	/**
	 * Read by TrackClickHandler for selectLandmarks; null on the explorer path and
	 * main.getSelector() on the plugin path.
	 */
	final ExplorerPlaceHolder listener;
	private final MenuEvents bus;

	public TrackCreator(final LandmarkExplorer explorer, final LdkFileActions dispatcher) {
		this(explorer.getActivity(), dispatcher, explorer.getOptSelection().getEvents(), explorer, null);
	}
	
	public TrackCreator(final UiContext context, final LandmarksPlugin main, final LdkFileActions dispatcher) {
		this(context, dispatcher, main.getCreator().getEvents(), null, main.getSelector());
	}
	
	/**
	 * Both public constructors end here; host is null only on the plugin path, and onEvent and
	 * createTrack branch on that.
	 */
	private TrackCreator(final UiContext context, final LdkFileActions dispatcher, final MenuEvents bus, final LandmarkExplorer host, final ExplorerPlaceHolder listener) {
		super(context, dispatcher);
		
		this.host = host;
		this.listener = listener;
		this.bus = bus;
		
		this.bus.menuDisplayed.addListener(this, 54);
	}
	
	@Override
	public void cancel() {
		this.bus.menuDisplayed.removeListener(this);
	}
	
	/**
	 * Only writable FileEntry or StorageFolder keys qualify; any other key is rejected.
	 */
	@Override
	protected boolean accept(PlaceDescriptor dir) {
		return dir.getKey() instanceof FileEntry ? ((FileEntry) dir.adaptTo(FileEntry.class)).canWrite() : dir.getKey() instanceof StorageFolder ? ((StorageFolder) dir.adaptTo(StorageFolder.class)).isWritable() : false;
	}

	/**
	 * The project view is switched to the chosen layer first. A FileEntry is wrapped as a
	 * LocalFolder so both kinds share one write path.
	 */
	void handleCreate(final RouteEditor dialog) throws CoreException {
		PlaceDescriptor dir = dialog.getSourceLayer();
		this.actions.setProjectView(dir);
		
		if(dir.getKey() instanceof FileEntry) {
			this.createTrack(LocalFolder.forFolder((FileEntry) dir.adaptTo(FileEntry.class)), dialog);
		}
		else if(dir.getKey() instanceof StorageFolder){
			this.createTrack((StorageFolder) dir.adaptTo(StorageFolder.class), dialog);
		}
		else {
			Dialogs.showActionFailedDialog(this.context, "create-local-path");
		}
	}

	private void createTrack(final StorageFolder parent, final RouteEditor dialog) throws CoreException {
		try {
			// TrackClickHandler builds its editor around a Track, which is the type this cast
			// expects.
			final Track source = (Track) dialog.getRoute();
			final StorageFile file = parent.resolveFile(source.getName(), ".trk");
			TrackEntry overlay = new TrackEntry(file, source);
			overlay.setVisible(true);
			
			LandmarkNotifier.notifyAfterLandmarkCreated(source);
			CategoryDecorator decorator = CategoryDecorator.decorate(this.context, this.actions, source);
			this.actions.getProject().addDecorator(decorator);
			
			// Only an explorer-built instance has a host to refresh.
			if(this.host != null) this.host.refresh();
		}
		catch (IOException ex) {
			if (!ErrorHandler.handleError(this.context, ex)) {
				AppLog.logSilentException(this, ex, "_createTrack");
			}
		}
	}

	@Override
	@SuppressWarnings("rawtypes")
	public void onEvent(EventSource2 sender, EventArgs args) {
		if(sender == this.bus.menuDisplayed) {
			ActionSectionBuilder builder = (ActionSectionBuilder) args.getArgument();
			
			// Example: in the plugin (host null), a read-only menu source still gets the item when
			// actions.getPrimaryView() is writable; in the explorer only the source decides.
			if(this.accept(builder.getSource()) || (this.host == null && this.accept(this.actions.getPrimaryView()))) {
				TrackClickHandler callback = new TrackClickHandler(this, builder);
				
				TitledItem item = new TitledItem(StringResourceIds.landmarks_explorer_name_path, StringResourceIds.landmarks_create_path_desc, DrawableFactory.createOverlay(DrawableRes.landmarks_explorer_cell_track_36, this.actions.isModified() ? 0 : DrawableRes.core_explorer_cell_limited_overlay_36), callback);
				builder.addItem(StringResourceIds.landmarks_offline_provider_title, item);
			}
		}
	}
}
