/*
 * Offers a create-folder item in the explorer's options menu when the menu's source is a writable
 * ArchiveNode2, and adds a child folder to that archive once the editor is confirmed. onEvent
 * attaches a FolderClickHandler to the builder, and that handler opens a LayerEditor and calls
 * handleCreate on confirm. Listening starts in the constructor and stops in cancel().
 */
package app.landmarks;

import java.io.IOException;

public class ArchiveFolderCreator implements Cancellable, EventListener {
	/**
	 * Package-private so FolderClickHandler can pass it to the LayerEditor it opens.
	 */
	final UiContext context;
	
	private final LandmarkExplorer host;
	private final MenuEvents bus;

	public ArchiveFolderCreator(final LandmarkExplorer explorer, final LdkFileActions dispatcher) {
		this.context = explorer.getActivity();
		
		this.host = explorer;
		this.bus = explorer.getOptSelection().getEvents();
		this.bus.menuDisplayed.addListener(this, 0);
	}

	@Override
	public void cancel() {
		this.bus.menuDisplayed.removeListener(this);
	}
	
	private boolean accepts(PlaceDescriptor node) {
		return node.getKey() instanceof ArchiveNode2 ? ((ArchiveNode2) node.adaptTo(ArchiveNode2.class)).isWritable() : false;
	}
	
	/**
	 * An IOException from createFolder is not caught here; it goes up to FolderClickHandler, which
	 * logs it.
	 */
	void handleCreate(final LayerEditor dialog) throws IOException {
		PlaceDescriptor dir = dialog.getLayer();

		if(dir.getKey() instanceof ArchiveNode2) {
			this.createFolder((ArchiveNode2) dir.adaptTo(ArchiveNode2.class), dialog);
		}
		else{
			Dialogs.showActionFailedDialog(this.context, "create-archive-folder");
		}
	}
	
	private void createFolder(final ArchiveNode2 parent, final LayerEditor dialog) throws IOException {
		PrefStore settings = dialog.getMeta();
		String name = settings.getString("name");
		// The FileUtil2.dateIfBlank result is written back into the dialog's own PrefStore, so the
		// adjusted name is what addChild receives.
		settings.putString("name", FileUtil2.dateIfBlank(name));
		
		final ArchiveNode node = parent.getArchive().addChild(100, settings);
		final ArchiveNode2 folder = ArchiveNode2.of(node);
		CachedPrimitive.getOrCreate(folder).setFlagged(true);
		
		LandmarkNotifier.notifyAfterFolderStorageCreated(folder);
		this.host.goBack();
	}

	@Override
	@SuppressWarnings("rawtypes")
	public void onEvent(EventSource2 sender, EventArgs args) {
		if(sender == this.bus.menuDisplayed) {
			ActionSectionBuilder builder = (ActionSectionBuilder) args.getArgument();
			
			if(this.accepts(builder.getSource())) {
				FolderClickHandler callback = new FolderClickHandler(this, builder);
				
				TitledItem item = new TitledItem(StringResourceIds.core_explorer_name_folder, StringResourceIds.core_explorer_folder_create_desc, DrawableRes.atk_toolkit_explorer_cell_folder_36, callback);
				builder.addItem(StringResourceIds.landmarks_offline_provider_title, item);
			}
		}
	}
}
