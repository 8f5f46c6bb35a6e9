/*
 * Groups the map view's event sources, one public field per event, each created with its own event
 * name. close hands every source declared here, twelve in all, to clearAll in a single array, so a
 * new source must also be added to that list to be cleared.
 */
package app.landmarks;

public class MapEvents extends EventDispatcher
{
	public final EventSource2 viewInitialized;
	public final EventSource2 locationChanged;
	public final EventSource2 locationChanging;
	public final EventSource2 scaleValueChanging;
	public final EventSource2 scaleValueChanged;
	public final EventSource2 displayFlagsChanged;
	public final EventSource2 paintersChanged;
    public final EventSource2 painterSaved;
    public final EventSource2 painterRestored;
	public final EventSource2 drawOnMapInfos;
	
	public final EventSource2 drawControls;
	public final EventSource2 drawHiddenControls;
	
	public MapEvents()
	{
		this.viewInitialized = new EventSource2("afterViewInitialized");
		// The changing and changed events for location and for scale are separate sources, so a
		// listener on one does not receive the other.
		this.locationChanging = new EventSource2("afterLocationChanging");
		this.locationChanged = new EventSource2("afterLocationChanged");
		this.scaleValueChanging = new EventSource2("afterScaleValueChanging");
		this.scaleValueChanged = new EventSource2("afterScaleValueChanged");
        this.painterSaved = new EventSource2("onPainterSaved");
        this.painterRestored = new EventSource2("onPainterRestored");
		this.paintersChanged = new EventSource2("afterPaintersChanged");
		this.displayFlagsChanged = new EventSource2("onDisplayFlagsChanged");
		this.drawOnMapInfos = new EventSource2("onDrawOnMapInfos");
		this.drawControls = new EventSource2("onDrawControls");
		this.drawHiddenControls = new EventSource2("onDrawHiddenControls");
	}

	@Override
	public void close()
	{
		this.clearAll(new EventSource2[] {
			this.viewInitialized,
			this.locationChanged,
			this.locationChanging,
			this.scaleValueChanging,
			this.scaleValueChanged,
			this.displayFlagsChanged,
			this.drawOnMapInfos,
			this.drawControls,
			this.drawHiddenControls,
			this.paintersChanged,
            this.painterSaved,
            this.painterRestored
		});
	}
}
