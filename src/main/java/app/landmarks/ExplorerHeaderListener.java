/*
 * Installs a StorageSettingsRow as the controller's group option view each time the explorer
 * changes to an online place, and unsubscribes itself once the explorer is destroyed. The
 * constructor registers it with both events, so creating it is enough to make it active. It keeps
 * no state beyond these references.
 */
package app.landmarks;

public class ExplorerHeaderListener implements EventListener {
  private final OnlineMapsManager manager;
  private final ExplorerController controller;
  private final ExplorerDestroyedHandler destroyHandler;
  private final PlaceEvents placeEvents;

  public ExplorerHeaderListener(OnlineMapsProvider controller, OnlineMapsManager manager) {
    this.manager = manager;
    this.controller = controller.getController();
    this.destroyHandler = this.controller.getListeners();
    this.destroyHandler.explorerDestroyedEvent.addListener(this);
    this.placeEvents = this.controller.getContent().getEvents();
    this.placeEvents.placeChanged.addListener(this, 50);
  }

  private void unsubscribe() {
    destroyHandler.explorerDestroyedEvent.removeListener(this);
    placeEvents.placeChanged.removeListener(this);
  }

  @Override
  public void onEvent(EventSource2 source, EventArgs args) {
    if (source == placeEvents.placeChanged) {
      Place place = (Place) args.getValue();
      if (place instanceof OnlinePlace) {
        try {
          StorageSettingsRow card =
              new StorageSettingsRow(controller, manager.getLayerManager(), manager.getSettings());
          controller.setGroupOpt(new StaticViewSource(card));
        } catch (Throwable ex) {
          AppLog.logSilentException(this, ex, "mbOnlineMapsExplorerHeader");
        }
      }
    } else if (source == destroyHandler.explorerDestroyedEvent) {
      AppLog.debugCall(this, "onExplorerDestroyed");
      // Ends both subscriptions made in the constructor.
      unsubscribe();
    }
  }
}
