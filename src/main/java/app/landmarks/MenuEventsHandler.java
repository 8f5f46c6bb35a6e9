package app.landmarks;

/**
 * Events of a toolbar menu: createMenuEvent carries the Menu when the toolbar's menu is built,
 * itemSelectedEvent the MenuItem the user clicked.
 */
public class MenuEventsHandler extends EventDispatcher {
	public final EventSource2 createMenuEvent = new EventSource2("createMenu");
	public final EventSource2 itemSelectedEvent = new EventSource2("itemSelected");

	public void clear() {
		this.createMenuEvent.clear();
		this.itemSelectedEvent.clear();
	}
}
