package app.landmarks;

class PictureCallback implements CameraPickerListener {
	final LandmarkCreator creator;
	private final PlaceDescriptor target;
	private final Coordinate location;
	private final float heading;
	private final boolean fromMenu;

	PictureCallback( LandmarkCreator paramLandmarkCreator, PlaceDescriptor paramLocalFolder, Coordinate paramLocation, float paramFloat, boolean paramBoolean) {
		this.creator = paramLandmarkCreator;
		this.target = paramLocalFolder;
		this.location = paramLocation;
		this.heading = paramFloat;
		this.fromMenu = paramBoolean;
	}

	@Override
	public void onPictureTaken(CameraPicker picker, String path) {
		this.creator.createWaypointEntry(this.target, this.location, path, this.heading, this.fromMenu);
	}
}
