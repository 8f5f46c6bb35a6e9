/*
 * The three events an AbstractSideView fires when it is displayed, when its active state changes
 * and when it is removed; finish clears them all at once.
 */
package app.landmarks;

public class SideViewEvents extends EventDispatcher {

	public final EventSource2 displayedEvent=new EventSource2("onSideViewDisplayed");
	public final EventSource2 hiddenEvent=new EventSource2("onSideViewHidden");
	public final EventSource2 removedEvent=new EventSource2("onSideViewRemoved");
	
	
}
