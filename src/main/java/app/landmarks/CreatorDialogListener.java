package app.landmarks;

class CreatorDialogListener implements ClickListener {
	final LandmarkCreator creator;

	CreatorDialogListener( LandmarkCreator paramLandmarkCreator) {
		this.creator = paramLandmarkCreator;
	}

	@Override
	public void onClick_UIT(Object sender, int buttonType) {
		if (buttonType == -1)
			this.creator.onResult((RouteEditor)sender);
	}
}
