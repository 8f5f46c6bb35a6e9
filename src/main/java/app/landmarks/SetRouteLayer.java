/*
 * Overlay that keeps OverlayRenderer's default drawing; SetRouteViewer uses it as its overlay.
 */
package app.landmarks;

public class SetRouteLayer extends OverlayRenderer {

	public SetRouteLayer(MapScreenController mapController, LandmarkCreator2 dataSource) {
		super(mapController, dataSource); 
	}

}
