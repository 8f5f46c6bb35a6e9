/*
 * Adds nothing to DistanceLayer; DynamicColorRouteCreator picks it for measure routes.
 */
package app.landmarks;

public class PlainDistanceLayer extends DistanceLayer {

	public PlainDistanceLayer(MapScreenController mapController, LandmarkCreator2 dataSource) {
		super(mapController, dataSource);
	}

}
