/*
 * Holds the target, location, heading and menu flag chosen before the camera opened. Once a
 * picture path arrives, it hands them with that path to createWaypointEntry, which attaches the
 * picture to a new waypoint.
 */
package app.landmarks;

class PictureCallback implements CameraPickerListener {
	final LandmarkCreator creator;
	private final PlaceDescriptor target;
	private final Coordinate location;
	private final float heading;
	private final boolean hideLocationMenu;

	PictureCallback( LandmarkCreator creator, PlaceDescriptor target, Coordinate location, float heading, boolean hideLocationMenu) {
		this.creator = creator;
		this.target = target;
		this.location = location;
		this.heading = heading;
		this.hideLocationMenu = hideLocationMenu;
	}

	@Override
	public void onPictureTaken(CameraPicker picker, String path) {
		this.creator.createWaypointEntry(this.target, this.location, path, this.heading, this.hideLocationMenu);
	}
}
