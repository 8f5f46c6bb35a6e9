package app.landmarks;

import android.graphics.drawable.Drawable;

/**
 * Base class for marker lists.
 * Provides support for creating child cells and handling actions.
 */
public class MarkerListCell extends AbstractMarkerCell {

  /* The marker collection for this list. */
  protected final ExplorerDataSource items;
  protected final LandmarksSubmenu2 submenu;

  /* The selection tracker. */
  protected final SortOrder selection;

  /*
   * Constructs a new marker collection.
   */
  public MarkerListCell(
      UiContext uiContext, LandmarksPlugin plugin,
      LandmarksSubmenu2 submenu, ExplorerDataSource items) {
    super(uiContext, plugin, submenu.getCellBuilder());
    this.submenu = submenu;

    //No selection tracker
    selection  = null;
    // Without a tracker the source is used unwrapped. isExpandable and activate check selection
    // for null.
    this.items  = items;
  }

  /*
   * Constructs a new context sensitive marker collection.
   */
  public MarkerListCell(
      UiContext uiContext, LandmarksPlugin plugin,
      LandmarksSubmenu2 submenu, ExplorerDataSource items, SortOrder selection) {
    super(uiContext, plugin, submenu.getCellBuilder());
    this.submenu = submenu;

    //Attach selection tracker
    this.selection = selection;
    // Needs a non-null tracker. items then holds the tracker's wrapper, not the source passed in.
    this.items     = selection.wrap(items);
  }

  /*
   * The number of landmarks in this collection.
   */
  @Override
  protected int getItemCount() {
    return items.getCount();
  }

  //== Sub-Title View Methods ==

  /*
   * The title of the collection.
   */
  @Override
  public CharSequence getTitle() {
    return items.getTitle();
  }

  /*
   * The description of the collection.
   */
  @Override
  public CharSequence getDescription() {
    return describe(items);
  }
  private CharSequence describe(MenuModel items) {
    // ItemInfo sources supply their own description; a FilteredArray is unwrapped to its array.
    // Anything else gives null.
    return
      items instanceof ItemInfo ? ((ItemInfo)items).getDisplayLabel():
      items instanceof FilteredArray ? describe(((FilteredArray)items).getArray()):
        null;
  }

  //== Cell View Methods ==

  /**
   * Returns the item title.
   */
  @Override
  public CharSequence getItemTitle(int pos) {
    return items.getItemTitle(pos);
  }

  /**
   * Returns the item count of an archive item, or null for other items.
   */
  @Override
  public CharSequence getItemDescription(int pos) {
    // Only archive items show a localized item count, for example "3 items". Other rows have no
    // description.
    return items.getItem(pos) instanceof ArchiveObject ?
      ResourceStrings.getQuantityString(
        ((ArchiveObject)items.getItem(pos)).getItemCount(),
        StringResourceIds.core_utils_item_1p,
        StringResourceIds.core_utils_items_1p) :
      null;
   }

  @Override
  public int getItemFlags(int pos) {
    return items.getViewType(pos);
  }

  @Override
  public Drawable getItemIcon(int pos) {
    return items.getIcon(pos);
  }

  @Override
  public CharSequence getDescription(int pos) {
    return items.getSubtitle(pos);
  }

  @Override
  public CharSequence getDetail(int pos) {
    return items.getTitle(pos);
  }

  @Override
  public Drawable getSecondaryIcon(int pos) {
    return items.getDirectionIcon(pos);
  }

  /*
   * Tests if the selection tracker handles this collection.
   */
  @Override
  public boolean isExpandable() {
    // False when there is no tracker, or when the tracker does not hold this collection.
    return selection != null && selection.contains(items);
  }

  /*
   * Shows the selection menu if the selection tracker handles this collection.
   */
  @Override
  public boolean activate() {
    boolean shown;

    if (selection != null && selection.contains(items)) {
      // The deferred task refreshes the submenu and this cell after the menu is done.
      selection.showMenu(uiContext.getActivity(), items, new DeferredRefreshTask(submenu, this));
      shown = true;
    } else {
      shown = false;
    }
    // True only when the selection menu was shown.
    return shown;
  }

  /**
   * Tests if the fragment has children.
   */
  private boolean isGroup(ItemState data) {
    // An empty data source is not a group and is never browsed.
    return data instanceof ExplorerDataSource && ((ExplorerDataSource)data).getCount() > 0;
  }

  /**
   * Launches a sub-menu.
   */
  void browseGroup(ItemState data) {
    submenu.showGroup((ExplorerDataSource)data);
  }

  /**
   * Tests if element represents an object with editable properties.
   */
  private boolean isPlacemark(Object o) {
    // Archive objects are excluded even though they are entities.
    return o instanceof Entity && !(o instanceof ArchiveObject);
  }
  private boolean isPlacemarkItem(ItemState data) {
    return isPlacemark(data.getTag());
  }

  /**
   * Jumps to location.
   */
  void jumpToPlacemark(ItemState data) {
    // Requires the item to adapt to Entity; isPlacemarkItem is checked before this is called.
    Entity mark = (Entity)data.adaptTo(Entity.class);

    plugin.getDisplay().showRoute(CellPresenter.locationOf(mark));
  }

  /**
   * Forwards the item click to the group.
   */
  @Override
  public void onItemClick(int pos, GroupOptCell clickable) {
    // CoreException is logged, so a failing item leaves the click without effect. Checks run in
    // order: placemark, group, then draggable. An item matching several gets only the first
    // action.
    try {
      ItemState data = items.createLayer(uiContext, pos);

      if (isPlacemarkItem(data))
      jumpToPlacemark(data); else
      if (isGroup(data))
      browseGroup(data); else
      if (data.isDraggable())
      data.onSelect(OverlayRequest.of(uiContext));
    } catch (CoreException err) {
      AppLog.logSilentException(this, err, "onItemClick");
    }
  }

  /**
   * All items are enabled.
   */
  @Override
  public boolean isItemEnabled(int pos) {
    return true;
   }

  /**
   * Shows the context menu of an item.
   */
  @Override
  public boolean isItemLongClickable(int pos) {
    // Stays false if creating the item throws, so no menu is shown.
    boolean shown = false;

    try {
      ItemState data = items.createLayer(uiContext, pos);

      //Create a context menu for the item
      LandmarkContextMenu2 menu = new LandmarkContextMenu2(plugin, OverlayRequest.ofWithFactory(uiContext, plugin.getSelector()), data, -1);

      //Add jump-to and browse actions
      if (isPlacemarkItem(data)) {
        // Jump-to is offered only for placemarks that are not draggable.
        if (!data.isDraggable()) {
          JumpToPlacemarkListener listener = new JumpToPlacemarkListener(this, data);

          menu.addItem(
              StringResourceIds.core_button_jump_to,
              DrawableRes.app_action_jump_to_24,
              0, listener);
        }
        menu.addEmptyHeader();
      }
      if (this.isGroup(data)) {
        BrowseGroupListener listener = new BrowseGroupListener(this, data);

        // Placemarks and plain groups add the browse action with different third arguments, 0 and
        // -1.
        if (isPlacemarkItem(data))
        menu.addItem(
            StringResourceIds.core_button_browse,
            DrawableRes.app_action_browse_24, 0, listener); else
        menu.addItem(
            StringResourceIds.core_button_browse,
            DrawableRes.app_action_browse_24,-1, listener);
        menu.addEmptyHeader();
      }
      if (data.isDraggable()) {
        menu.addEmptyHeader();
      }
      // Reports true once the menu was shown, even when no action was added.
      menu.show(); shown = true;
    } catch (CoreException err) {}
    return shown;
  }

} //MarkerListCell
