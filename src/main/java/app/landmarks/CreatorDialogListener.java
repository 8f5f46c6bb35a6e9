/*
 * Passes a confirmed RouteEditor dialog back to its LandmarkCreator; only button type -1 does
 * anything, and every other value is ignored.
 */
package app.landmarks;

class CreatorDialogListener implements ClickListener {
	final LandmarkCreator creator;

	CreatorDialogListener( LandmarkCreator creator) {
		this.creator = creator;
	}

	@Override
	public void onClick_UIT(Object sender, int buttonType) {
		if (buttonType == -1)
			this.creator.onResult((RouteEditor)sender);
	}
}
