/*
 * Event sources for navigation; ActiveNavigation fires hardButtonToggled on volume up.
 */
package app.landmarks;

public class NavigationEvents extends EventDispatcher {

	public final EventSource2 requestNavigationModePanels = new EventSource2("onRequestNavigationModePanels");
	
	public final EventSource2 hardButtonToggled = new EventSource2("onHardButtonToggled_UIT");
	
}
