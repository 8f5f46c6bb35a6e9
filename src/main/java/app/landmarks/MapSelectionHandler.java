/*
 * Displays the map chosen in a selection dialog at its data source position, then runs the GPS
 * task.
 */
package app.landmarks;

import java.util.ArrayList;

class MapSelectionHandler implements ItemSelectListener
{
	final PgdMapProvider owner;
	private final ArrayList maps;
	private final Task gpsTask;

	MapSelectionHandler(PgdMapProvider owner, ArrayList maps, Task gpsTask)
	{
		this.owner = owner;
		this.maps = maps;
		this.gpsTask = gpsTask;
	}

	@Override
	public void onItemSelected_UIT(ActionDialog sourceDialog, ListItem selectedItem, int selectedIndex)
	{
		try
		{
			// display the selected map
			PgdMap map = (PgdMap)this.maps.get(selectedIndex);
			Coordinate pos = map.getDataSource();
			this.owner.displayMap(map, pos, 0.0, 0);
			
			// The GPS task runs only after displayMap returns; if anything throws, the task is
			// skipped and the error is logged silently.
			Tasks.execute(this.gpsTask);
		}
		catch( Throwable ex )
		{
			AppLog.logSilentException(this, ex, "onPgdMapDisplayed");
		}
	}
}
