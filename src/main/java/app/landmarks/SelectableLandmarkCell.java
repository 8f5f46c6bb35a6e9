package app.landmarks;

/**
 * Marker list whose items can be checked to display or hide them.
 */
public class SelectableLandmarkCell extends MarkerListCell implements SelectableMarkers {

  /**
   * Constructs a mark list cell.
   */
  public SelectableLandmarkCell(
      UiContext uiContext, LandmarksPlugin plugin, LandmarksSubmenu2 submenu,
      ExplorerDataSource source, SortOrder selection) {
    // Needs a non-null tracker, because activate uses it without a null check.
    super(uiContext, plugin, submenu, source, selection);
  }

  /*
   * Gets checked state.
   */
  @Override
  public boolean isCheckedAt(int loc) {
    // isHighlighted is the checked state of an item.
    return items.isHighlighted(loc);
  }

  /*
   * Selects marker.
   */
  @Override
  public void setChecked(int loc, boolean checked) {
    // The item state changes first. The map-layer update below happens only for Entity tags.
    items.setChecked(loc, checked);

    Object tag = items.getItem(loc);
    if (tag instanceof Entity) {
      Entity mark = (Entity)tag;
      // Always passes true for the item's primitive, whatever the checked value is.
      plugin.getMapView().getMapNavigation().reloadArea(mark.getPrimitive(), true);
    } else AppLog.logSilentConcern(this, "setCheckedAt", "not a placemark: "+tag);
  }

  /*
   * If checked, displays all landmarks. Otherwise, hides them.
   */
  protected void setAllChecked(boolean isChecked) {
    // An empty list does nothing, not even a refresh.
    if (items.getCount() > 0) {
      int i;
      for (i = 0; i < items.getCount(); i++)
      items.setChecked(i, isChecked);

      // One refresh after the whole loop instead of one per item.
      submenu.refreshPosition();
      plugin.getMapView().getMapNavigation().reloadAllCanvas();
    }
  }

  /*
   * Collects the tags of the checked items in the group.
   */
  protected TypedItemList getCheckedItems(ExplorerDataSource items) {
    // Collects tags, not positions. The result is empty when nothing is highlighted.
    int i; TypedItemList list = new TypedItemList();

    for (i = 0; i < items.getCount(); i++)
    if (items.isHighlighted(i))
    list.add(items.getItem(i));
    return list;
  }

  /*
   * Asks to confirm the delete.
   */
  protected void confirmDeleteItems(ExplorerDataSource items, TypedItemList checked) {
    DeleteItemsTask listener = new DeleteItemsTask(this, this, items, checked);

    // The count in the confirmation equals the number of checked tags.
    Dialogs.confirmDeleteCount(uiContext, listener, checked.size());
  }

  /*
   * Deletes only the items in the array.
   */
  protected void deleteItems(ExplorerDataSource source, TypedItemList checked) {
    // When every item is checked, the view moves to the parent of the current place first, if
    // there is one.
    if (source.getCount() == checked.size()) { //All archives checked
      Place place = submenu.getPlaceManager().getPlace().getParent();

      //Navigate to the parent place if there is one
      if (place != null) {
        submenu.navigate(place);
        source.renderItem(OverlayRequest.of(uiContext), checked);
      } else {
        // With no place to move to, the refresh is deferred and handed over through the request.
        Task listener = new DeferredRefreshTask(submenu, this);

        source.renderItem(OverlayRequest.of(uiContext).setPrimaryStyle(listener), checked);
      }
    } else { //Not all archives are checked
      Task listener = new DeferredRefreshTask(submenu, this);

      source.renderItem(OverlayRequest.of(uiContext).setPrimaryStyle(listener), checked);
    }
  }

  /*
   * Adds the delete action for the checked items.
   */
  protected void addSelectionActions(ActionDialog menu, ExplorerDataSource source, TypedItemList checked) {
    // Delete is offered only for sources reporting hasLayers, and only when something is checked.
    if (checked.size() > 0 && source.hasLayers()) { //Several selection options
      ClickListener listener = new DeleteButtonListener2(this, source, checked);

      if (source.getCount() == checked.size()) { //All items checked (show 'all' options)
        menu.addItem(StringResourceIds.core_button_delete,
          ResourceStrings.getAllOf(StringResourceIds.core_button_delete),
          DrawableRes.app_action_delete_24, 100, listener).setColor(StyleRes.atk_framework_group_delete);
      } else { //Show 'partial select' options (item list)
        menu.addItem(StringResourceIds.core_button_delete,
          ResourceStrings.getSelectedOf(StringResourceIds.core_button_delete),
          DrawableRes.app_action_delete_24, 100, listener).setColor(StyleRes.atk_framework_group_delete);
      }
    }
  }

  /* The list is always expandable. */
  @Override
  public boolean isExpandable() {
    // Always true, whether or not the tracker holds this collection.
    return true;
  }

  /*
   * Displays a context-sensitive menu of actions that can be executed on this
   * item.
   */
  @Override
  public boolean activate() {
    ActionDialog menu = new ActionDialog(uiContext.getActivity());

    menu.setCancelButton();
    menu.setDefaultFlags(StyleRes.atk_framework_group_default);

    // The checked list is taken when the menu opens. Later check changes do not reach the delete
    // action.
    TypedItemList checked = getCheckedItems(items);
    addSelectionActions(menu, items, checked);

    //Display all landmarks or hide all landmarks.
    ClickListener listener = new DisplayToggleListener(this);
    MenuItems section = new MenuItems(StringResourceIds.core_button_display, 50);

    section.add(new ListItem(StringResourceIds.core_button_display,
      ResourceStrings.getAllOf(StringResourceIds.core_button_display),
      DrawableRes.app_action_display_24, listener).setWeight(1));

    section.add(new ListItem(StringResourceIds.core_button_hide,
      ResourceStrings.getAllOf(StringResourceIds.core_button_hide),
      DrawableRes.app_action_undisplay_24, listener).
        setColor(StyleRes.atk_framework_text_secondary).setWeight(2));

    menu.addItems(section);

    Task listener2 = new DeferredRefreshTask(submenu, this);

    // Uses selection without a null check; the constructor is given a tracker.
    selection.addSortMenu(menu, listener2, true);
    menu.show(null, getTitle());
    // Always reports the menu as shown.
    return true;
  }

} //SelectableLandmarkCell
