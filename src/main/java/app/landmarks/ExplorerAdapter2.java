/*
 * Base explorer adapter over a caller-supplied list of landmark nodes. The list is kept by
 * reference, not copied, so later changes to it show up here. Subclasses overwrite the resource
 * fields in their constructors to change the category title, fallback name and cell icon. This
 * class turns each node into a title, subtitle, icon, id and distance values, and hands lifecycle
 * events to the host's item store root or to a change publisher. Positions index directly into the
 * list.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;

import java.util.ArrayList;

public abstract class ExplorerAdapter2 extends EmptyExplorerItem
        implements LayerDataSource {
    /**
     * Elements are read as LandmarkNode for titles, icons and ids but as Entity for distances, and
     * subclasses cast them to more specific types as well.
     */
    protected final ArrayList items;
    /**
     * These are the set-category defaults, which subclass constructors overwrite after super()
     * returns.
     */
    protected int categoryTitleRes = StringResourceIds.landmarks_explorer_category_sets;
    protected int nameRes = StringResourceIds.landmarks_explorer_name_set;
    protected int cellRes = DrawableRes.landmarks_explorer_cell_set_36;
    protected int cellHeight = 18;
    protected Drawable placeholderIcon = null;

    public ExplorerAdapter2(LandmarkActions navController, ArrayList list) {
        super(navController);
        this.items = list;
    }

    public void addItem(LandmarkNode root) {
        items.add(root);
    }

    public LandmarkNode nodeAt(int position) {
        return (LandmarkNode) items.get(position);
    }

    public LandmarkNode getItemAt(int position) {
        return (LandmarkNode) items.get(position);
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
        return ResourceStrings.getString(categoryTitleRes);
    }

    /**
     * Example: a node whose data is read-only and is also its own parent gets the two-layer icon,
     * while read-only data under another parent gets the plain cell icon.
     */
    @Override
    public Drawable getIcon(int position) {
        // The plain cell icon is used when the data is null or read without error, or when the parent
        // is not that data. Otherwise a warning icon is layered over the cell icon.
        return (((LandmarkNode) items.get(position)).getData() == null
                || !((LandmarkNode) items.get(position)).getData().isReadOnly()
                || ((LandmarkNode) items.get(position)).getParent() != ((LandmarkNode) items.get(position)).getData())
                ? resolveIcon(cellRes, placeholderIcon, ((LandmarkNode) items.get(position)).getTagMap(), null)
                : new LayerDrawable(new Drawable[]{
                        resolveIcon(cellRes, placeholderIcon, ((LandmarkNode) items.get(position)).getTagMap(), null),
                        new InsetDrawable(Dialogs.warningIcon(), 0)
                });
    }

    @Override
    public int getViewType(int position) {
        return cellRes;
    }

    @Override
    public int getCellHeight(int pos) {
        return cellHeight;
    }

    @Override
    public CharSequence getItemTitle(int position) {
        return fallbackLabel(((LandmarkNode) items.get(position)).getName(), nameRes, position);
    }

    @Override
    public CharSequence getSubtitle(int position) {
        return commentOf(((LandmarkNode) items.get(position)).getTagMap());
    }

    @Override
    public boolean hasIcons() {
        return true;
    }

    @Override
    public long getId(int position) {
        // The id is computed from the node's reference and data, never from the position.
        return effectiveTime(((LandmarkNode) items.get(position)).getNodeRef(), ((LandmarkNode) items.get(position)).getData());
    }

    @Override
    public boolean isCollapsible() {
        return true;
    }

    @Override
    public void detachItem(OverlayRequest eventData, TypedItemList results) {
        // Detaching is delegated to the host's item store root, with this adapter passed as the
        // source.
        host.getItemStoreRoot().decorateMultiple(eventData, this, results);
    }

    @Override
    public boolean canCopySelection() {
        return true;
    }

    @Override
    public void attachItem(OverlayRequest eventData, TypedItemList results) {
        // getMap returns null when the request has no source explorer, and that null is passed on
        // to the publisher.
        new LandmarkChangePublisher(eventData.getMap()).publishChanges(this, results);
    }

    @Override
    public boolean isMultiline() {
        return true;
    }

    @Override
    public abstract MapLayer getView(UiContext context, int position) throws CoreException;

    /**
     * This delegates to the abstract getView, so subclasses only implement that method.
     */
    @Override
    public ItemState createLayer(UiContext context, int position) throws CoreException {
        return getView(context, position);
    }

    @Override
    public Object getItem(int pos) {
        // This uses the same cast as getItemAt, so an element that is not a LandmarkNode throws
        // ClassCastException.
        return getItemAt(pos);
    }

    public String getName(int position) {
        // Here elements are cast to Entity, so a list holding non-Entity items throws
        // ClassCastException in getName, getDirectionIcon, getValue and getTitle(int).
        return distanceFromHere(itemLocation((Entity) items.get(position)));
    }

    @Override
    public Drawable getDirectionIcon(int position) {
        return directionIconFromHere(itemLocation((Entity) items.get(position)));
    }

    @Override
    public double getValue(int position) {
        return distanceToTarget(itemLocation((Entity) items.get(position)));
    }

    @Override
    public CharSequence getTitle(int pos) {
        return getName(pos);
    }
}
