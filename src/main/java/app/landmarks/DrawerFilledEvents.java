/*
 * Event holder with a single source, onExplorerDrawerFilled.
 */
package app.landmarks;

public class DrawerFilledEvents extends EventDispatcher {
  public final EventSource2 onExplorerDrawerFilled = new EventSource2("onExplorerDrawerFilled");
}
