/*
 * Progress action that MapImporterRegistry.openMap pairs with GenMapAddTask; executing it calls
 * reset on the item's owner.
 */
package omp3;

import app.landmarks.*;

class GenMapAddAction implements ProgressAction
{
final MapImporterRegistry registry;

private final MapLayer2 item;

GenMapAddAction(MapImporterRegistry registry, MapLayer2 item)
{
	this.registry = registry;
	
	this.item = item;
}


@Override
public void execute(ProgressDialog dialog)
{
	item.getOwner().reset();
}

}
