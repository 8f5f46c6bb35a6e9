/*
 * Explorer adapter for files. It owns its own list, which starts empty and is filled through
 * addItem. Each FileData entry is presented with a title, a description and a subtitle taken from
 * the file and its store. Every row shares one cell resource, height and icon. Attaching and
 * unbinding both publish changes through a publisher built on the request's menu.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public abstract class ItemListAdapter2 extends EmptyExplorerItem {
    /**
     * Unlike in ExplorerAdapter2, the list is created here and is not shared with the caller.
     */
    protected final ArrayList items = new ArrayList();
    protected String title = ResourceStrings.getString(StringResourceIds.landmarks_explorer_category_files);
    protected int cellResId = DrawableRes.atk_toolkit_explorer_cell_file_landmark_36;
    protected int cellHeight = 18;
    protected Drawable placeholderIcon = null;

    @Override
    public Object getItem(int position) {
        return getFile(position);
    }

    public ItemListAdapter2(LandmarkActions actionHub) {
        super(actionHub);
    }

    public FileData getFile(int position) {
        return (FileData) items.get(position);
    }

    public void addItem(FileData cachedIcon) {
        items.add(cachedIcon);
    }

    /**
     * Returns the element at the position, the same as getFile.
     */
    public FileData cachedIcon(int position) {
        return (FileData) items.get(position);
    }

    @Override
    public int indexOf(Object object) {
        return items.indexOf(object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }

    @Override
    public Drawable getIcon(int position) {
        // The icon follows getViewType, so a subclass that overrides the view type also changes
        // the icon.
        return composeIcon(getViewType(position), placeholderIcon);
    }

    @Override
    public int getViewType(int position) {
        return cellResId;
    }

    @Override
    public int getCellHeight(int pos) {
        return cellHeight;
    }

    @Override
    public CharSequence getItemTitle(int position) {
        return textOf((FileData) items.get(position));
    }

    @Override
    public CharSequence getItemDescription(int position) {
        return subtitle((FileData) items.get(position), false);
    }

    @Override
    public CharSequence getSubtitle(int position) {
        return commentOf(((FileData) items.get(position)).getStore());
    }

    @Override
    public boolean hasIcons() {
        return true;
    }

    @Override
    public long getId(int position) {
        // No node reference exists for a file, so null is passed and the id is derived from the
        // file alone.
        return effectiveTime(null, (FileData) items.get(position));
    }

    @Override
    public boolean canCopySelection() {
        return true;
    }

    @Override
    public void attachItem(OverlayRequest eventData, TypedItemList results) {
        new LandmarkChangePublisher(eventData.getMap()).publishChanges(this, results);
    }

    @Override
    public boolean isGrouped() {
        return true;
    }

    @Override
    public void unbindItem(OverlayRequest eventData, TypedItemList results) {
        // Unbinding uses the publisher's defaults variant, while attaching uses plain
        // publishChanges.
        new LandmarkChangePublisher(eventData.getMap()).publishChangesWithDefaults(this, results);
    }
}
