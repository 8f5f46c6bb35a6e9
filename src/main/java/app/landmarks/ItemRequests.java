/*
 * Three event sources through which the controller asks providers for picker entries, default
 * items and rebuilt items.
 */
package app.landmarks;

public class ItemRequests extends EventDispatcher
{
	public final EventSource2 availableItemsRequest = new EventSource2("onRequestAvailableItems");
	public final EventSource2 defaultItemsRequest = new EventSource2("onRequestDefaultItems");
	public final EventSource2 itemRequest = new EventSource2("onRequestItem");
}
