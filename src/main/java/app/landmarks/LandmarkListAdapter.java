/*
 * Lists Archive items as collapsible explorer entries with subtitles. Each position becomes a
 * FolderDecorator over the archive's root node. Detaching a selection is handed to the file
 * actions whole, and rendering one passes only its Archive items.
 */
package app.landmarks;

public class LandmarkListAdapter extends ItemListAdapter2 {
	private final LdkFileActions manager;

	public LandmarkListAdapter(LdkFileActions actions) {
		super(actions.getProject());
		this.manager = actions;
	}

	@Override
	public ItemState createLayer(UiContext context, int position) throws CoreException {
		return FolderDecorator.decorate(context, this.manager, ArchiveNode.fromArchive((Archive)this.items.get(position)));
	}

	@Override
	public boolean isCollapsible() {
		return true;
	}

	@Override
	public void detachItem(OverlayRequest request, TypedItemList model) {
		this.manager.showArchivesDisplay(request, model);
	}

	@Override
	public boolean hasSubtitle() {
		return true;
	}

	@Override
	public void renderItem(OverlayRequest request, TypedItemList model) {
		// filterByType keeps only Archive entries, so other item types in a mixed selection are
		// not passed on.
		this.manager.deleteMultipleArchives(request, model.filterByType(Archive.class));
	}
}
