/*
 * Bridges the map view's painter save and restore events to the registry, and the constructor
 * subscribes to both. On save, the event result is the key that getMapKey builds for the
 * TileLayerSettings argument. On restore, it is the presenter that restoreMap builds from the two
 * string arguments and the ValueStore.
 */
package omp3;

import app.landmarks.*;

public class MapEventBinder implements EventListener
{
private final MapImporterRegistry registry;
private final MapEvents events;

public MapEventBinder(MapImporterRegistry registry, MapCanvasView view)
{
	this.registry = registry;
	this.events = view.getListeners();
	
	this.events.painterSaved.addListener(this);
	this.events.painterRestored.addListener(this);
}





@Override
public void onEvent(EventSource2 source, EventArgs args)
{
	if(source == events.painterSaved)
		{		
		args.setResult(registry.getMapKey(args.getFirst(TileLayerSettings.class)));
		}
	else if(source == events.painterRestored)
		{
		args.setResult(registry.restoreMap(args.getFirst(String.class), args.getSecond(String.class), args.getThird(ValueStore.class)));
		}
}



}
