/*
 * Holds four named event sources for the side view's layers list: list created, its menu
 * displayed, and requests for a default painter and a default map. Listeners subscribe through
 * these public fields.
 */
package app.landmarks;

public class SideViewLayerEvents extends EventDispatcher
{
    public final EventSource2 sideViewLayersListCreated;
    public final EventSource2 sideViewLayersListMenuDisplayed;
    public final EventSource2 requestDefaultPainter;
    public final EventSource2 requestDefaultMap;
    
    public SideViewLayerEvents() {
        this.sideViewLayersListCreated = new EventSource2("onSideViewLayersListCreated");
        this.sideViewLayersListMenuDisplayed = new EventSource2("onSideViewLayersListMenuDisplayed");
        this.requestDefaultPainter = new EventSource2("onRequestDefaultPainter");
        this.requestDefaultMap = new EventSource2("onRequestDefaultMap");
    }
}
