/*
 * Auto-target host for ItemLayerCapable layers: on a click it finds the nearest landmark and, for
 * a non-negative index, makes it the model's auto target.
 */
package app.landmarks;

public class WaypointItem extends AutoTargetProcessor implements LandmarkTargetHost
{
	public WaypointItem(CoreBuilder core, LandmarksPlugin plugin, ItemLayerCapable landmarks)
	{
		super(core, plugin, landmarks);
	}
	
	
	@Override
	protected void applyTarget(Coordinate clickLocation)
	{
		int index = NearestPointFinder.indexOfNearest(placeSource, clickLocation);
		if(index>=0) model.updateAutoTargetLocation(this, index);
	}
}
