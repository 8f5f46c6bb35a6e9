/*
 * Task half of the progress pair that GenReadMapsModule.openLayer builds when bounds are required
 * and the owner is not ready; runTask shows the item in the explorer with the caller's flags.
 */
package omp3;

import app.landmarks.*;

class GenMapLoadTask extends SafeTask
{
final GenReadMapsModule module;

private final OfflineMapsExplorer explorer;

private final MapLayer2 item;
private final int flags;

GenMapLoadTask(GenReadMapsModule module, Object owner, OfflineMapsExplorer explorer, MapLayer2 item, int flags)
{
	super(owner);
	
	this.module = module;
	
	this.explorer = explorer;
	
	this.item = item;
	this.flags = flags;
}


@Override
public void runTask()
{
	explorer.showMapAt(item, flags);
}

}
