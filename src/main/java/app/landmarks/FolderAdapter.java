package app.landmarks;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public final class FolderAdapter extends EmptyExplorerItem implements LayerDataSource {
	private final ArrayList<GroupNode> items = new ArrayList();
	private final LdkFileActions manager;
	private final ArchiveNode root;

	public FolderAdapter(LdkFileActions paramLandmarkManager, ArchiveNode root) {
		super(paramLandmarkManager.getProject());
		this.manager = paramLandmarkManager;
		this.root = root;
	}

	public void addFolder(GroupNode pathNode) {
		this.items.add(pathNode);
	}

	@Override
	public Object getItem(int paramInt) {
		return getFolderAt(paramInt);
	}

	public GroupNode getFolderAt(int paramInt) {
		return this.items.get(paramInt);
	}

	@Override
	public ItemState createLayer(UiContext paramColorProvider, int paramInt) throws CoreException {
		return createFolderItem(paramColorProvider, paramInt);
	}

	@Override
	public int indexOf(Object pathNode) {
		return this.items.indexOf(pathNode);
	}

	@Override
	public MapLayer getView(UiContext paramColorProvider, int paramInt) throws CoreException {
		return createFolderItem(paramColorProvider, paramInt);
	}

	@Override
	public CharSequence getTitle() {
		return null;
	}

	public FolderDecorator createFolderItem(UiContext paramColorProvider, int paramInt) throws CoreException {
		return FolderDecorator.decorate(paramColorProvider, this.manager, ArchiveNode.of(this.root.getArchive(), this.items.get(paramInt)));
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Drawable getIcon(int paramInt) {
		return ResourceHelper.getDrawable(getViewType(paramInt));
	}

	@Override
	public CharSequence getItemTitle(int paramInt) {
		String str = this.items.get(paramInt).getDisplayName();
		return fallbackLabel(str, StringResourceIds.core_explorer_name_folder, paramInt);
	}

	@Override
	public CharSequence getSubtitle(int paramInt) {
		return commentOf(this.items.get(paramInt).getData());
	}

	@Override
	public int getViewType(int paramInt) {
		return DrawableRes.atk_toolkit_explorer_cell_folder_36;
	}

	@Override
	public int getCellHeight(int paramInt) {
		return 18;
	}

	@Override
	public CharSequence getItemDescription(int paramInt) {
		try {
			return folderFileSummary(this.items.get(paramInt).getChildCount(), this.items.get(paramInt).getLastIndex());
		} catch (Throwable th) {
			AppLog.logSilentException(this, th, "getDescriptionAt");
		}
		return null;
	}
}
