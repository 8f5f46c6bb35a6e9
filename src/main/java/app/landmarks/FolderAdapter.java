/*
 * Presents a list of GroupNode folders from one archive as explorer cells and map layers. Folders
 * are appended by addFolder in display order. Each position becomes a FolderDecorator by pairing
 * the shared root archive with that node. The title, subtitle, icon and description getters all
 * read the same list by index.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public final class FolderAdapter extends EmptyExplorerItem implements LayerDataSource {
	/**
	 * Every getter indexes into this list, so a position outside 0..size-1 throws from
	 * ArrayList.get.
	 */
	private final ArrayList<GroupNode> items = new ArrayList();
	private final LdkFileActions manager;
	private final ArchiveNode root;

	public FolderAdapter(LdkFileActions actions, ArchiveNode root) {
		super(actions.getProject());
		this.manager = actions;
		this.root = root;
	}

	public void addFolder(GroupNode pathNode) {
		this.items.add(pathNode);
	}

	@Override
	public Object getItem(int position) {
		return getFolderAt(position);
	}

	public GroupNode getFolderAt(int position) {
		return this.items.get(position);
	}

	@Override
	public ItemState createLayer(UiContext context, int position) throws CoreException {
		return createFolderItem(context, position);
	}

	@Override
	public int indexOf(Object pathNode) {
		return this.items.indexOf(pathNode);
	}

	@Override
	public MapLayer getView(UiContext context, int position) throws CoreException {
		// Returns the same kind of decorator as createLayer, and builds a new one on each call.
		return createFolderItem(context, position);
	}

	@Override
	public CharSequence getTitle() {
		return null;
	}

	public FolderDecorator createFolderItem(UiContext context, int position) throws CoreException {
		// Only the archive is taken from root; the node itself comes from the list at the given
		// position.
		return FolderDecorator.decorate(context, this.manager, ArchiveNode.of(this.root.getArchive(), this.items.get(position)));
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Drawable getIcon(int position) {
		return ResourceHelper.getDrawable(getViewType(position));
	}

	@Override
	public CharSequence getItemTitle(int position) {
		String str = this.items.get(position).getDisplayName();
		return fallbackLabel(str, StringResourceIds.core_explorer_name_folder, position);
	}

	@Override
	public CharSequence getSubtitle(int position) {
		return commentOf(this.items.get(position).getData());
	}

	@Override
	public int getViewType(int position) {
		return DrawableRes.atk_toolkit_explorer_cell_folder_36;
	}

	@Override
	public int getCellHeight(int position) {
		// Every folder gets the same fixed cell height, whatever its position.
		return 18;
	}

	@Override
	public CharSequence getItemDescription(int position) {
		try {
			// Any failure while reading the counts, including a bad position, is logged silently
			// and yields null instead of breaking the list.
			return folderFileSummary(this.items.get(position).getChildCount(), this.items.get(position).getLastIndex());
		} catch (Throwable th) {
			AppLog.logSilentException(this, th, "getDescriptionAt");
		}
		return null;
	}
}
