/*
 * Handles the rename text dialog by passing the entered name to
 * LandmarkActions2.moveLandmarkFileSafely for the landmark it was built with.
 */
package app.landmarks;

class RenameClickListener2 implements ClickListener
{
	private final OverlayRequest context;
	private final FileData landmark;
	final LandmarkActions2 landmarkActions;

	RenameClickListener2(final LandmarkActions2 landmarkActions, final OverlayRequest context, final FileData origin)
	{
		this.landmarkActions = landmarkActions;
		this.context = context;
		this.landmark = origin;
	}

	@Override
	public void onClick_UIT(final Object context, final int selectedItemIndexId)
	{
		// Only index -1 triggers the rename. Any other index does nothing, and the source is then
		// taken as the TextInputDialog.
		if (selectedItemIndexId == -1)
		{
			final TextInputDialog ctx = (TextInputDialog) context;
			final String newName = ctx.getText();
			this.landmarkActions.moveLandmarkFileSafely(this.context, this.landmark, newName);
		}
	}

}
