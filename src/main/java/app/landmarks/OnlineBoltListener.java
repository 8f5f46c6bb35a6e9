/*
 * Lets online places be saved and restored with explorer state. A saved place whose class is
 * exactly OnlinePlace, so subclasses are skipped, is answered with the marker string. A restore
 * whose argument equals "OnlBlt" gets a new empty item from the manager.
 */
package app.landmarks;

public class OnlineBoltListener implements EventListener {
  private final OnlineMapsManager manager;
  private final ExplorerEvents events;

  public OnlineBoltListener(MapsMenuModule menu, OnlineMapsManager manager) {
    this.manager = manager;
    this.events = menu.getController().getEvents();
    this.events.placeSaved.addListener(this);
    this.events.placeRestored.addListener(this);
  }

  @Override
  public void onEvent(EventSource2 source, EventArgs args) {
    if (source == events.placeSaved) {
      if (args.getValue().getClass() == OnlinePlace.class) {
        args.setResult("OnlBlt|");
      }
    } else if (source == events.placeRestored) {
      if (args.getAs(String.class).equals("OnlBlt")) {
        args.setResult(manager.createEmptyItem());
      }
    }
  }
}
