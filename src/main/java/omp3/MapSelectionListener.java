/*
 * Selection callback for MapImporterRegistry.openFile. The third argument of onItemSelected_UIT
 * serves as the index into the imported maps, and the chosen map is opened in the core's current
 * UI context.
 */
package omp3;

import app.landmarks.*;

import java.util.ArrayList;

class MapSelectionListener implements ItemSelectListener
{
final MapImporterRegistry registry;

private final ArrayList items;

MapSelectionListener(MapImporterRegistry registry, ArrayList items)
{
	this.registry = registry;
	
	this.items = items;
}




@Override
public void onItemSelected_UIT(ActionDialog sender, ListItem item, int flags)
{
	registry.openMap(registry.core.getUiContext(), (MapLayer2)items.get(flags));
}


}
