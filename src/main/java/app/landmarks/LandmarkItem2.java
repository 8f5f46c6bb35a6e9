package app.landmarks;

public class LandmarkItem2 extends AutoTargetProcessor implements LandmarkTargetHost
{
	public LandmarkItem2(CoreBuilder core, LandmarksPlugin plugin, ItemLayer model)
	{
		super(core, plugin, model);
	}
	
	
	@Override
	protected void applyTarget(Coordinate clickLocation)
	{
		// Expects placeSource to be a LandmarkNode. A negative result leaves the selection
		// unchanged.
		int index = NearestPointFinder.indexOfNearest(placeSource, clickLocation);
		if(index>=0) model.updateAutoTargetLocation(this, index);
	}
}
