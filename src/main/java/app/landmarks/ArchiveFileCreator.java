/*
 * Adds a create-archive-file item to the explorer's options menu when the menu's source is a
 * writable FileEntry, and builds the archive once the editor is confirmed. The constructor
 * subscribes to menuDisplayed and cancel() unsubscribes. Each menu display runs onEvent, which
 * gives the builder an ArchiveFileClickHandler. That handler opens a LayerEditor and, on confirm,
 * calls handleCreate, which writes a new .ldk archive and passes its root node to the callback.
 */
package app.landmarks;

public class ArchiveFileCreator implements Cancellable, EventListener {
	/**
	 * Package-private because ArchiveFileClickHandler reads context and callback to set the parent
	 * window before opening the editor.
	 */
	final UiContext context;
	final LdkFileActions callback;
	
	private final LandmarkExplorer host;
	private final MenuEvents bus;

	public ArchiveFileCreator(final LandmarkExplorer explorer, final LdkFileActions dispatcher) {
		this.context = explorer.getActivity();
		this.callback = dispatcher;
		
		this.host = explorer;
		this.bus = explorer.getOptSelection().getEvents();
		this.bus.menuDisplayed.addListener(this, 1);
	}
	
	@Override
	public void cancel() {
		this.bus.menuDisplayed.removeListener(this);
	}

	/**
	 * Only a writable FileEntry qualifies, so storage folders never get this entry.
	 */
	private boolean accepts(PlaceDescriptor dir) {
		return dir.getKey() instanceof FileEntry ? ((FileEntry) dir.adaptTo(FileEntry.class)).canWrite() : false;
	}
	
	void handleCreate(final LayerEditor dialog) {
		PlaceDescriptor dir = dialog.getLayer();
		
		if(dir.getKey() instanceof FileEntry) {
			this.createFile((FileEntry) dir.adaptTo(FileEntry.class), dialog);
		}
		else{
			Dialogs.showActionFailedDialog(this.context, "create-archive-file");
		}
	}
	
	private void createFile(final FileEntry dir, final LayerEditor dialog) {
		try {
			final PrefStore settings = dialog.getMeta();
			// The editor's name is used twice: as the file name resolved in dir with the .ldk
			// suffix, and as the name in the root metadata.
			Archive archive = ArchiveFiles.createArchive(FileUtil2.resolveFileInFolder(dir, settings.getString("name"), ".ldk"));
			PrefStore md = archive.getRootNode().getMetadata();
			md.putString("name", settings.getString("name"));
			md.putString("desc", settings.getString("desc"));
			
			// Flushing writes the name and desc metadata to the root node before that node is
			// handed to addFolderEntry.
			archive.getRootNode().flush();
			
			final OverlayRequest request = OverlayRequest.ofSource(this.host);
			this.callback.addFolderEntry(request, archive.getRootNode());
		}
		catch (final Throwable t) {
			// Any Throwable from the steps above ends here, and it is logged only when
			// ErrorHandler.handleError returns false.
			if(!ErrorHandler.handleError(this.context, t)) {
				AppLog.logSilentException(this, t, "_doCreateFile");
			}
		}
	}
	
	@Override
	@SuppressWarnings("rawtypes")
	public void onEvent(EventSource2 sender, EventArgs args) {
		if(sender == this.bus.menuDisplayed) {
			ActionSectionBuilder builder = (ActionSectionBuilder) args.getArgument();
			
			if(this.accepts(builder.getSource())) {
				ArchiveFileClickHandler callback = new ArchiveFileClickHandler(this, builder);
				
				// The icon carries the limited-cell overlay only while callback.isModified()
				// returns false; otherwise 0 is passed as the overlay.
				TitledItem item = new TitledItem(StringResourceIds.landmarks_explorer_name_file, StringResourceIds.landmarks_create_file_desc, DrawableFactory.createOverlay(DrawableRes.atk_toolkit_explorer_cell_file_landmark_36, this.callback.isModified() ? 0 : DrawableRes.core_explorer_cell_limited_overlay_36), callback);
				builder.addItem(StringResourceIds.landmarks_offline_provider_title, item);
			}
		}
	}
}
