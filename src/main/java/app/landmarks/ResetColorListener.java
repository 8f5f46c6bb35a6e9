/*
 * Handles the color dialog's reset button. Any click resets all colors and closes the dialog.
 */
package app.landmarks;

class ResetColorListener implements ClickListener {

	final MapColorDialog colorDialog;

	ResetColorListener( MapColorDialog colorDialog )
	{
		this.colorDialog = colorDialog;
	}

	@Override
	public void onClick_UIT(Object src, int position) {
		
		colorDialog.resetColors();
		
	}
}
