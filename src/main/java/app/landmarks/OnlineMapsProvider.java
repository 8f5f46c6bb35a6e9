/*
 * Adds online maps to the explorer: a drawer group with one "installed" entry that opens a fresh
 * empty online place. Construction registers this provider with the controller and creates an
 * ExplorerHeaderListener, which subscribes itself, so no reference to it is kept.
 */
package app.landmarks;

public class OnlineMapsProvider implements ItemActionHandler, PlaceProvider {

  private final OnlineMapsManager manager;
  private final ExplorerController controller;

  public OnlineMapsProvider(ExplorerController controller, OnlineMapsManager manager) {
    this.manager = manager;
    this.controller = controller;
    this.controller.addListener(this);
    new ExplorerHeaderListener(this, manager);
  }

  public ExplorerController getController() {
    return controller;
  }

  @Override
  public int getPriority() {
    return 0;
  }

  @Override
  public Place getRootPlace() {
    return manager.createEmptyItem();
  }

  @Override
  public ViewSource[] getSources(ExplorerHost host) {
    final ExplorerGroup items = new ExplorerGroup(host, ResourceStrings.getString(StringResourceIds.maps_online_provider_title));
    items.addItem(new ActionItem(ResourceStrings.getString(StringResourceIds.maps_online_installed), null, this));
    // Listeners of this event can add more items to the group before it is returned.
    EventDispatcher.fireEvent(manager.getListeners().onExplorerDrawerFilled, items);
    return new ViewSource[] { items };
  }

  @Override
  public void onSelected(ActionItem item) {
    Place place = getRootPlace();
    if (place != null) {
      controller.showPlace(place);
    }
  }

  @Override
  public boolean isActive(ActionItem item) {
    // The entry counts as active whenever the controller currently shows an online place.
    return controller.getCurrentBox() instanceof OnlinePlace;
  }
}
