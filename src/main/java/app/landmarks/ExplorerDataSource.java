/*
 * Declares what an explorer list asks of each data source. Per position it provides the cell
 * height, view type, titles, icon, direction icon and value. For the whole list it provides flags
 * such as grouping and collapsing, and it receives lifecycle callbacks that each take an
 * OverlayRequest together with a TypedItemList or a menu id. In the adapters shown, positions run
 * from 0 to getCount() minus 1.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

public interface ExplorerDataSource extends MenuModel {
    int getCellHeight(int pos);
    @Override
    int getViewType(int pos);

    boolean hasFooter();
    boolean isFiltered();
    boolean isCollapsible();
    boolean isHighlighted(int pos);

    boolean hasIcons();
    boolean isMultiline();
    boolean hasSubtitle();
    boolean hasLayers();
    boolean isGrouped();

    /**
     * isSelectable and canCopySelection (copy of the selection is offered) are separate; the
     * adapters shown override only canCopySelection.
     */
    boolean isSelectable();
    boolean canCopySelection();

    boolean isFavorite(int pos);
    boolean isSortable();
    boolean isReorderable();
    boolean isEmpty();

    @Override
    CharSequence getTitle();
    @Override
    Drawable getIcon(int pos);

    CharSequence getTitle(int pos);
    Drawable getDirectionIcon(int pos);
    /**
     * ExplorerAdapter2 computes this value with distanceToTarget on the item's location.
     */
    double getValue(int pos);
    @Override
    CharSequence getDescription();

    @Override
    Object getItem(int pos);
    @Override
    int getCount();
    /**
     * ExplorerAdapter2 implements this by returning the map layer that getView builds for the
     * position.
     */
    ItemState createLayer(UiContext context, int position) throws CoreException;

    /**
     * In the adapters shown, the id comes from effectiveTime and not from the position.
     */
    long getId(int pos);

    void bindItem(OverlayRequest eventData, TypedItemList results);
    void setChecked(int position, boolean checked);
    void renderItem(OverlayRequest eventData, TypedItemList results);
    void detachItem(OverlayRequest eventData, TypedItemList results);
    void setItemState(OverlayRequest eventData, int menuItemId);
    void measureItem(OverlayRequest eventData, TypedItemList results);

    void layoutItem(OverlayRequest eventData, TypedItemList results);
    void drawItem(OverlayRequest eventData, TypedItemList results);
    void clearItem(OverlayRequest eventData, TypedItemList variables);
    void attachItem(OverlayRequest eventData, TypedItemList results);
    void unbindItem(OverlayRequest eventData, TypedItemList results);

    @Override
    CharSequence getItemTitle(int index);
    @Override
    CharSequence getItemDescription(int item);
    CharSequence getSubtitle(int i);

}
