/*
 * Supplies inert defaults for an explorer data source. Every capability flag is false except
 * selectable and highlighted, each list callback does nothing, and per-position text and icons are
 * null. isFiltered is derived from the other flags, so a subclass turns it on by overriding any
 * one of them. Checking a position is refused by throwing, so only subclasses that override
 * setChecked support it.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

/**
 * Base explorer item that offers no actions and no cell details by default.
 */
public abstract class EmptyExplorerItem extends CellPresenter implements ExplorerDataSource {

    /**
     * Creates a new explorer item.
     * @param landmarksLayer the parent Landmarks Layer.
     */
    public EmptyExplorerItem(LandmarkActions landmarksLayer) {
        super(landmarksLayer);
    }

    @Override
    public CharSequence getDescription() {
        return null;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public CharSequence getSubtitle(int position) {
        // There is no subtitle for any position. hasSubtitle also reports false.
        return null;
    }

    @Override
    public CharSequence getTitle(int position) {
        return null;
    }

    @Override
    public Drawable getDirectionIcon(int position) {
        return null;
    }

    @Override
    public boolean isFavorite(int position) {
        return false;
    }

    /**
     * Left empty because there is no per-position state to apply.
     */
    @Override
    public void setItemState(OverlayRequest request, int position) {
    }

    @Override
    public boolean isMultiline() {
        return false;
    }

    @Override
    public double getValue(int position) {
        // Every position reports the largest double, so any real value a subclass returns compares
        // below it.
        return Double.MAX_VALUE;
    }

    @Override
    public boolean hasIcons() {
        return false;
    }

    @Override
    public long getId(int position) {
        // Every position shares the id 0.
        return 0;
    }

    @Override
    public boolean isFiltered() {
        // This is an OR of five flags. All five are false here, so the result is false unless a
        // subclass overrides at least one of them to return true.
        return isCollapsible() || hasFooter() || isEmpty() || canCopySelection() || hasLayers();
    }

    @Override
    public boolean isCollapsible() {
        return false;
    }

    @Override
    public void detachItem(OverlayRequest request, TypedItemList model) {
    }

    @Override
    public boolean isReorderable() {
        return false;
    }

    @Override
    public void layoutItem(OverlayRequest request, TypedItemList model) {
    }

    @Override
    public boolean hasFooter() {
        return false;
    }

    @Override
    public void bindItem(OverlayRequest request, TypedItemList model) {
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void measureItem(OverlayRequest request, TypedItemList model) {
    }

    @Override
    public boolean canCopySelection() {
        return false;
    }

    @Override
    public void attachItem(OverlayRequest request, TypedItemList model) {
    }

    @Override
    public boolean isSortable() {
        return false;
    }

    @Override
    public void renderItem(OverlayRequest request, TypedItemList model) {
    }

    @Override
    public boolean isGrouped() {
        return false;
    }

    @Override
    public void drawItem(OverlayRequest request, TypedItemList model) {
    }

    @Override
    public boolean hasSubtitle() {
        return false;
    }

    @Override
    public void clearItem(OverlayRequest request, TypedItemList model) {
    }

    @Override
    public boolean hasLayers() {
        return false;
    }

    @Override
    public void unbindItem(OverlayRequest request, TypedItemList model) {
    }

    @Override
    public void setChecked(int position, boolean visible) {
        // Subclasses that let positions be checked must override this method. Otherwise every call
        // throws, whatever position or value is passed.
        throw new UnsupportedOperationException(getClass().getSimpleName() + ".setVisibleAt()");
    }

    @Override
    public boolean isHighlighted(int position) {
        // Every position reports as highlighted, so nothing appears unchecked by default.
        return true;
    }
}
