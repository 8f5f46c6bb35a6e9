/*
 * Picks the creator subclass from the runtime type of the holder's waypoints. Checks run in the
 * order written, so a node matching several types gets the first matching creator.
 */
package app.landmarks;

public class CreatorFactory
	{
	public static LandmarkCreator2 create(CoreBuilder app, LandmarksPlugin session,
		WaypointItem2 item, int selectedIndex)
		{
		LandmarkCreator2 creator;
		LandmarkNode landmarks = item.getWaypoints();
		// A null node matches no branch and ends in the exception, which reports its type as
		// '[null]'.
		if (landmarks instanceof AreData)
			creator = new LandmarkSetEditor(app, session, item, selectedIndex);
		else if (landmarks instanceof LandmarkData)
			creator = new DynamicColorRouteCreator(app, session, item, selectedIndex);
		else if (landmarks instanceof PolygonData)
			creator = new SetRouteViewer(app, session, item, selectedIndex);
		else if (landmarks instanceof Track)
			creator = new SetRouteCreator(app, session, item, selectedIndex);
		else
			throw new RuntimeException("Failed to build a creator for "
				+ "'" + landmarks + "' (type '"
		 			+ (landmarks == null ? "[null]" : landmarks.getClass().getSimpleName()) + "')");
		return creator;
		}
	}
