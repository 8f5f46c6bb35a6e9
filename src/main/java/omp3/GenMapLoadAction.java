/*
 * Progress action that GenReadMapsModule.openLayer pairs with GenMapLoadTask; executing it calls
 * reset on the item's owner.
 */
package omp3;

import app.landmarks.*;

class GenMapLoadAction implements ProgressAction
{
final GenReadMapsModule module;

private final MapLayer2 item;

GenMapLoadAction(GenReadMapsModule module, MapLayer2 item)
{
	this.module = module;
	
	this.item = item;
}


@Override
public void execute(ProgressDialog dialog)
{
	item.getOwner().reset();
}

}
