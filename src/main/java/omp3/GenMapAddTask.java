/*
 * Task half of the progress pair built by MapImporterRegistry.openMap: runTask displays the item
 * through the registry's module at its geo zone, with radius 0.0 and no flags.
 */
package omp3;

import app.landmarks.*;

class GenMapAddTask extends SafeTask
{
final MapImporterRegistry registry;

private final UiContext uictx;
private final MapLayer2 item;

GenMapAddTask(MapImporterRegistry registry, Object owner, UiContext uictx, MapLayer2 item)
{
	super(owner);
	
	this.registry = registry;
	
	this.uictx = uictx;
	this.item = item;
}


@Override
public void runTask()
{
	registry.module.displayMap(uictx, item, item.getGeoZone(), 0.0, 0);
}

}
