package app.landmarks;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * Explorer data source over a fixed list of map layers.
 */
public final class PlaceItemList extends CellPresenter implements ExplorerDataSource {

  /* Items displayed in this list. */
  private final ArrayList items;
  private final CharSequence title;

  /* Constructs a new list for a single item. */
  public static PlaceItemList fromItem(LandmarksPlugin plugin, MapLayer placemark, CharSequence title) {
    // Every element must be a MapLayer, because each accessor below casts to it.
    ArrayList items  = new ArrayList();

    items.add(placemark);
    return new PlaceItemList(plugin, items, title);
  }

  /* Constructs a new list for a set of items. */
  public static PlaceItemList fromItems(LandmarksPlugin plugin, ArrayList array, CharSequence title) {
    // The caller's list is stored as is, so later changes to it show up in this source.
    return new PlaceItemList(plugin, array, title);
  }

  /* Initializes a new list. */
  private PlaceItemList(LandmarksPlugin plugin, ArrayList items, CharSequence title) {
    super(plugin.getDisplay());
    this.title = title;

    // Fails fast on a null list instead of failing later on the first access.
    if (items == null)
    throw new NullPointerException("array cannot be null");

    this.items  = items;
  }

  //== ExplorerDataSource Implementation ==

  @Override
  public boolean isFiltered() {
    return false;
  }

  /* Tests if the group is collapsible. */
  @Override
  public boolean isCollapsible() {
    return false;
  }

  /* Tests if the group is reorderable. */
  @Override
  public boolean isReorderable() {
    return false;
  }

  /* Counts the items. */
  @Override
  public int getCount() {
    return items.size();
  }

  /* Fetches the title. */
  @Override
  public CharSequence getTitle() {
    return title;
  }

  @Override
  public CharSequence getSubtitle(int pos) {
    // Each row's label is returned even though hasSubtitle reports false.
    return ((MapLayer)items.get(pos)).getLabel();
  }

  /* Returns the description message. */
  @Override
  public CharSequence getDescription() {
    return null;
  }

  /* The items can be checked. */
  @Override
  public boolean isSelectable() {
    return true;
  }

  /* Items cannot be deleted. */
  @Override
  public boolean hasLayers() {
    return false;
  }

  /* Tests if this is a grouping cell. */
  @Override
  public boolean isGrouped() {
    return false;
  }

  @Override
  public boolean hasIcons() {
    return true;
  }

  @Override
  public boolean hasFooter() {
    return false;
  }

  @Override
  public boolean hasSubtitle() {
    return false;
  }

  @Override
  public boolean isMultiline() {
    return true;
  }

  /* Items are not sortable. */
  @Override
  public boolean isSortable() {
    return false;
  }

  @Override
  public boolean canCopySelection() {
    return false;
  }

  @Override
  public boolean isEmpty() {
    return false;
  }

  @Override
  public int indexOf(Object item) {
    // Uses equals; returns -1 when the item is absent.
    return items.indexOf(item);
  }

  @Override
  public int getCellHeight(int pos) {
    // Every row gets the same fixed height, 18.
    return 18;
  }

  @Override
  public int getViewType(int pos) {
    // The layer depth is used as the view type.
    return ((MapLayer)items.get(pos)).getDepth();
  }

  @Override
  public CharSequence getItemTitle(int pos) {
    return ((MapLayer)items.get(pos)).getDisplayLabel();
  }

  @Override
  public CharSequence getItemDescription(int pos) {
    return ((MapLayer)items.get(pos)).getTitle3();
  }

  @Override
  public CharSequence getTitle(int pos) {
    // Title, value and second icon all come from the location of the item's track data.
    return distanceFromHere(itemLocation(((MapLayer)items.get(pos)).getTrackData()));
  }

  @Override
  public double getValue(int pos) {
    return distanceToTarget(itemLocation(((MapLayer)items.get(pos)).getTrackData()));
  }

  @Override
  public Drawable getIcon(int pos) {
    return ((MapLayer)items.get(pos)).getIcon();
  }

  @Override
  public Drawable getDirectionIcon(int pos) {
    return directionIconFromHere(itemLocation(((MapLayer)items.get(pos)).getTrackData()));
  }

  @Override
  public ItemState createLayer(UiContext uiContext, int pos) {
    // Returns the stored MapLayer itself; uiContext is not used.
    return getItem(uiContext, pos);
  }

  public MapLayer getItem(UiContext uiContext, int pos) {
    return (MapLayer)items.get(pos);
  }

  /* Sets the item's check state. */
  @Override
  public void setChecked(int pos, boolean isChecked) {
    ((MapLayer)items.get(pos)).setVisible(isChecked);
  }

  @Override
  public boolean isFavorite(int pos) {
    return false;
  }

  @Override
  public boolean isHighlighted(int pos) {
    // SelectableLandmarkCell reads this as the checked state of the row.
    return ((MapLayer)items.get(pos)).isActive();
  }

  @Override
  public Object getItem(int pos) {
    return ((MapLayer)items.get(pos)).getTag();
  }

  @Override
  public long getId(int pos) {
    // The id combines the track data's node reference with its data.
    return effectiveTime(((MapLayer)items.get(pos)).getTrackData().getNodeRef(), ((MapLayer)items.get(pos)).getTrackData().getData());
  }

  /* Item operations are not supported: they do nothing. */
  @Override
  public void detachItem(OverlayRequest request, TypedItemList items) {}
  /**
   * The item operations below do nothing. A renderItem call from
   * SelectableLandmarkCell.deleteItems has no effect here, and hasLayers() false keeps that delete
   * action from being offered.
   */
  @Override
  public void attachItem(OverlayRequest request, TypedItemList items) {}
  @Override
  public void bindItem(OverlayRequest request, TypedItemList items) {}
  @Override
  public void renderItem(OverlayRequest request, TypedItemList items) {}
  @Override
  public void setItemState(OverlayRequest request, int count) {}
  @Override
  public void measureItem(OverlayRequest request, TypedItemList items) {}
  @Override
  public void drawItem(OverlayRequest request, TypedItemList items) {}
  @Override
  public void layoutItem(OverlayRequest request, TypedItemList items) {}
  @Override
  public void clearItem(OverlayRequest request, TypedItemList items) {}
  @Override
  public void unbindItem(OverlayRequest request, TypedItemList items) {}

} //PlaceItemList
