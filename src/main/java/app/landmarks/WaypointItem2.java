/*
 * Item for a landmark node that is both a map layer and a list adapter over the node's entries.
 * Drawing goes through drawWaypoint with the shared paint, and each position-based query reads the
 * entry at that index from the node. Building a child cell is left to the abstract getItem, which
 * both createLayer and getView call.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public abstract class WaypointItem2 extends StyledItem implements AdapterLayer, ItemLayer
{
  protected WaypointItem2(final LandmarkActions host, final LandmarkNode node)
  {
    super(host, node);
    // Flag 256 is the one drawRoute checks before falling back to drawing the name label of an
    // unrendered, modified track.
    paint.addFlags(256);
    // Every cell reports this height, because getCellHeight ignores the position.
    itemHeight = 16;
    titleResId = StringResourceIds.landmarks_explorer_name_waypoint;
    labelIconResId = DrawableRes.landmarks_explorer_cell_waypoint_36;
    markerIcon = null;
  }

  /**
   * These fields are declared after the constructor but have no initializers, so the values the
   * constructor assigns are kept.
   */
  protected int itemHeight;
  protected int titleResId;
  protected int labelIconResId;
  protected Drawable markerIcon;

  @Override
  public LandmarkNode getWaypoints()
  {
    // getTrackData returns the decorated entity, so this is the same node cast back.
    return (LandmarkNode) getTrackData();
  }

  @Override
  public void draw(final MapProjection task, final Canvas canvas)
  {
    drawWaypoint(task, canvas, (LandmarkNode) decorated, paint);
  }

  public abstract LocationExplorerItem getItem(final UiContext uiContext, final int position);

  @Override
  public int getCount()
  {
    // The entry count comes straight from the node, so valid positions run from 0 to size minus 1.
    return ((LandmarkNode) decorated).size();
  }

  @Override
  public ItemState createLayer(final UiContext uiContext, final int position)
  {
    return this.getItem(uiContext, position);
  }

  @Override
  public CharSequence getTitle()
  {
    return getNameText();
  }

  @Override
  public MapLayer getView(final UiContext uiContext, final int position)
  {
    return this.getItem(uiContext, position);
  }

  public String getNameText() { return ResourceStrings.getString(titleResId); }

  @Override
  public CharSequence getDescription() { return this.getTitle3(); }

  @Override
  public CharSequence getTitle3() { return cellLabel((LandmarkNode) decorated); }

  @Override
  public Drawable getIcon(final int position)
  {
    // Built from the view-type resource, markerIcon, the node's entry at the position and the
    // node's own tags; PathBase replaces this with an icon built only from the resource.
    return resolveIcon(this.getViewType(position), markerIcon, ((LandmarkNode) decorated).getNodeAt(position),
                       ((LandmarkNode) decorated).getTagMap());
  }

  @Override
  public int getViewType(final int position) { return labelIconResId; }

  @Override
  public int getCellHeight(final int position) { return itemHeight; }

  /**
   * Built from the entry's role, the title resource and the position itself.
   */
  @Override
  public CharSequence getItemTitle(final int position) { return fallbackLabel(((LandmarkNode) decorated).getRole(position), titleResId, position); }

  @Override
  public CharSequence getItemDescription(final int index) { return null; }

  //-------------------------------------------------------------------------------------------------
  // AdapterLayer
  //-------------------------------------------------------------------------------------------------

  @Override
  public CharSequence getTitle(final int index) { return distanceFromHere(((LandmarkNode) decorated).pointAt(index)); }

  /**
   * Title, direction icon and value all come from the entry's point via pointAt, while this
   * subtitle comes from the comment of the entry node.
   */
  @Override
  public CharSequence getSubtitle(final int index) { return commentOf(((LandmarkNode) decorated).getNodeAt(index)); }

  @Override
  public Drawable getDirectionIcon(final int index) { return directionIconFromHere(((LandmarkNode) decorated).pointAt(index)); }

  @Override
  public double getValue(final int index) { return distanceToTarget(((LandmarkNode) decorated).pointAt(index)); }

  /**
   * The id is the entry's effective time computed with no file, so two entries with the same time
   * share an id.
   */
  @Override
  public long getId(final int position) { return effectiveTime(((LandmarkNode) decorated).nodeAt(position), (FileData)null); }

  /**
   * Checking entries is not supported; the exception message is the runtime class's simple name
   * followed by .setVisibleAt().
   */
  @Override
  public void setChecked(final int index, final boolean checked)
  { throw new UnsupportedOperationException(new StringBuilder(getClass().getSimpleName()).append(".setVisibleAt()").toString()); }

  @Override
  public boolean isHighlighted(final int position) { return false; }

  @Override
  public boolean isFiltered()
  {
    // Because isCollapsible returns true here, this stays true unless a subclass changes that
    // flag.
    return isCollapsible() || isReorderable() || isSortable() || canCopySelection() || isGrouped();
  }

  @Override
  public boolean isCollapsible() { return true; }

  @Override
  public boolean hasFooter() { return false; }

  @Override
  public boolean isReorderable() { return false; }

  @Override
  public boolean isSortable() { return false; }

  @Override
  public boolean canCopySelection() { return false; }

  @Override
  public boolean isEmpty() { return false; }

  @Override
  public boolean hasSubtitle() { return false; }

  @Override
  public boolean isFavorite(final int position) { return false; }

  @Override
  public boolean hasLayers() { return false; }

  @Override
  public boolean isGrouped()
  {
    return false;
  }

  @Override
  public boolean isMultiline()
  {
    return true;
  }

  @Override
  public boolean hasIcons()
  {
    return true;
  }

  @Override
  public boolean isMovable() { return true; }

  @Override
  public void detachItem(final OverlayRequest request, final TypedItemList items)
  {
    // Displays the given entries of this item without zooming; the other lifecycle calls below do
    // nothing.
    host.getItemStoreRoot().decorateLandmarks(request, this, items, false);
  }

  @Override
  public void layoutItem(final OverlayRequest request, final TypedItemList items)
  {

  }

  @Override
  public void setItemState(final OverlayRequest request, final int index)
  {

  }

  @Override
  public void attachItem(final OverlayRequest request, final TypedItemList items)
  {

  }

  @Override
  public void bindItem(final OverlayRequest request, final TypedItemList items)
  {

  }

  @Override
  public void clearItem(final OverlayRequest request, final TypedItemList items)
  {
    
  }

  @Override
  public void unbindItem(final OverlayRequest request, final TypedItemList items)
  {
    
  }

  @Override
  public void measureItem(final OverlayRequest request, final TypedItemList items)
  {
    
  }

  @Override
  public void drawItem(final OverlayRequest request, final TypedItemList items)
  {
    
  }

  @Override
  public void renderItem(final OverlayRequest request, final TypedItemList items)
  {
    
  }

  /**
   * True only when FileUtil finds a file for the entity; onDrop passes that same lookup result to
   * the host export.
   */
  @Override
  public boolean isRotatable() { return FileUtil.getFileOf((Entity) decorated) != null; }

  @Override
  public void onDrop(final OverlayRequest request)
  {
    host.exportLandmark(request, FileUtil.getFileOf((Entity) decorated));
  }

  /**
   * Publishes the change for this item to the request's map, whereas FileItem2 publishes it for
   * its file.
   */
  @Override
  public void onBlur(final OverlayRequest request) { new LandmarkChangePublisher(request.getMap()).publishChange(this); }

  /**
   * Set by setEditing and cleared again by update.
   */
  protected boolean editing;

  /** Marks the item while a creator edits its node. */
  public void setEditing(final boolean editing) { this.editing = editing; }

  /**
   * Called once editing has ended and the node was modified: the item leaves the editing state
   * and drops its cached labels so they are rebuilt from the changed node.
   */
  public void update()
  {
    this.editing = false;
    clearLabels();
  }
}
