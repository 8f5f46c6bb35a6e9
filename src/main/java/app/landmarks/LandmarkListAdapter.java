package app.landmarks;

public class LandmarkListAdapter extends ItemListAdapter2 {
	private final LdkFileActions manager;

	public LandmarkListAdapter(LdkFileActions paramLandmarkManager) {
		super(paramLandmarkManager.getProject());
		this.manager = paramLandmarkManager;
	}

	@Override
	public ItemState createLayer(UiContext paramColorProvider, int paramInt) throws CoreException {
		return FolderDecorator.decorate(paramColorProvider, this.manager, ArchiveNode.fromArchive((Archive)this.items.get(paramInt)));
	}

	@Override
	public boolean isCollapsible() {
		return true;
	}

	@Override
	public void detachItem(OverlayRequest paramRenderSession, TypedItemList paramCollectionFetch) {
		this.manager.showArchivesDisplay(paramRenderSession, paramCollectionFetch);
	}

	@Override
	public boolean hasSubtitle() {
		return true;
	}

	@Override
	public void renderItem(OverlayRequest paramRenderSession, TypedItemList paramCollectionFetch) {
		this.manager.deleteMultipleArchives(paramRenderSession, paramCollectionFetch.filterByType(Archive.class));
	}
}
