/*
 * Filtered view over another explorer data source. Before each per-position call, a position in
 * this view is translated through the filter index list to a position in the delegate. Flags and
 * the list-based lifecycle calls take no position and are passed through unchanged. The delegate
 * is handed to the FilteredArray base and is also kept here for the forwarding calls.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

public class ForwardingLayer extends FilteredArray implements ExplorerDataSource
{
  /**
   * The same source that was given to the base class; all forwarding goes to it.
   */
  protected final ExplorerDataSource delegate;

  public ForwardingLayer(final ExplorerDataSource delegate, final IndexedList indexes)
  {
    super(delegate, indexes);
    this.delegate = delegate;
  }

  @Override
  public ItemState createLayer(final UiContext uiContext, final int position) throws CoreException
  {
    // The position is a view position, and filter.get maps it to a delegate position: if the
    // filter held 4, 7 and 9, position 1 creates the delegate's layer 7.
    return delegate.createLayer(uiContext, filter.get(position));
  }

  @Override
  public boolean isFiltered()
  {
    return delegate.isFiltered();
  }

  @Override
  public boolean isCollapsible()
  {
    return delegate.isCollapsible();
  }

  @Override
  public boolean isReorderable()
  {
    return delegate.isReorderable();
  }

  @Override
  public boolean isSortable()
  {
    return delegate.isSortable();
  }

  @Override
  public boolean canCopySelection()
  {
    return delegate.canCopySelection();
  }

  @Override
  public boolean isEmpty()
  {
    // Reports whether the delegate itself is empty, not whether the filter selects any positions.
    return delegate.isEmpty();
  }

  @Override
  public boolean hasSubtitle()
  {
    return delegate.hasSubtitle();
  }

  @Override
  public boolean hasIcons()
  {
    return delegate.hasIcons();
  }

  @Override
  public boolean hasFooter()
  {
    return delegate.hasFooter();
  }

  @Override
  public boolean hasLayers()
  {
    return delegate.hasLayers();
  }

  @Override
  public boolean isGrouped()
  {
    return delegate.isGrouped();
  }

  @Override
  public boolean isMultiline()
  {
    return delegate.isMultiline();
  }

  /**
   * Ids come from the mapped delegate position, so an entry has the same id whether it is reached
   * through this view or through the source directly.
   */
  @Override
  public long getId(final int position)
  {
    return delegate.getId(filter.get(position));
  }

  @Override
  public boolean isFavorite(final int position)
  {
    return delegate.isFavorite(filter.get(position));
  }

  @Override
  public double getValue(final int position)
  {
    return delegate.getValue(filter.get(position));
  }

  @Override
  public void setChecked(final int position, final boolean checked)
  {
    // The write goes to the delegate entry at the mapped position, so the check state is held by
    // the underlying source.
    delegate.setChecked(filter.get(position), checked);
  }

  @Override
  public boolean isHighlighted(final int position)
  {
    return delegate.isHighlighted(filter.get(position));
  }

  @Override
  public CharSequence getTitle(final int position)
  {
    return delegate.getTitle(filter.get(position));
  }

  @Override
  public CharSequence getSubtitle(final int position)
  {
    return delegate.getSubtitle(filter.get(position));
  }

  @Override
  public int getCellHeight(final int position)
  {
    return delegate.getCellHeight(filter.get(position));
  }

  @Override
  public Drawable getDirectionIcon(final int position)
  {
    return delegate.getDirectionIcon(filter.get(position));
  }

  /**
   * Uses the same position mapping as the other per-position calls.
   */
  @Override
  public void setItemState(final OverlayRequest request, final int position)
  {
    delegate.setItemState(request, filter.get(position));
  }

  @Override
  public void unbindItem(final OverlayRequest request, final TypedItemList list)
  {
    // The list is passed on as given, and its entries are not translated through the filter.
    delegate.unbindItem(request, list);
  }

  @Override
  public void attachItem(final OverlayRequest request, final TypedItemList list)
  {
    delegate.attachItem(request, list);
  }

  @Override
  public void clearItem(final OverlayRequest request, final TypedItemList list)
  {
    delegate.clearItem(request, list);
  }

  @Override
  public void bindItem(final OverlayRequest request, final TypedItemList list)
  {
    delegate.bindItem(request, list);
  }

  @Override
  public void layoutItem(final OverlayRequest request, final TypedItemList list)
  {
    delegate.layoutItem(request, list);
  }

  @Override
  public void detachItem(final OverlayRequest request, final TypedItemList list)
  {
    delegate.detachItem(request, list);
  }

  @Override
  public void drawItem(final OverlayRequest request, final TypedItemList list)
  {
    delegate.drawItem(request, list);
  }

  @Override
  public void measureItem(final OverlayRequest request, final TypedItemList list)
  {
    delegate.measureItem(request, list);
  }

  @Override
  public void renderItem(final OverlayRequest request, final TypedItemList list)
  {
    delegate.renderItem(request, list);
  }
}
