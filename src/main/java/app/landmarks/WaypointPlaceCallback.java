/*
 * Handles the elevation dialog for a slope-route point that has no altitude. On the positive
 * button it writes the edited elevation into the stored position and hands the tapped feature to
 * the creator's locked insert; any other button drops the point.
 */
package app.landmarks;

import android.content.DialogInterface;

class WaypointPlaceCallback extends ClickHandler {
	final DynamicColorRouteCreator route;
	private final AltitudePoint location;
	private final Feature tapPoint;

	WaypointPlaceCallback(DynamicColorRouteCreator route, Object owner, AltitudePoint location, Feature tapPoint) {
		super(owner);
		this.route = route;
		this.location = location;
		this.tapPoint = tapPoint;
	}

	@Override
	public void handleClick(Object unused, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
        	// The first argument is cast to ElevationDialog, so this handler is meant only for
        	// that dialog.
        	ElevationDialog dialog = (ElevationDialog) unused;
        	location.setTotalAltitude(dialog.getEditedElevation());
        	route.onTapPointSynchronized(tapPoint);
        }
	}
		
}
