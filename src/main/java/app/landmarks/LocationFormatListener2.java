/*
 * Passes the format picked in the format chooser to the dialog, which rebuilds its input fields
 * for it.
 */
package app.landmarks;

class LocationFormatListener2 implements LocationFormatListener {
	final SearchDialog dialog;

	LocationFormatListener2(SearchDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onLocationFormatChosen_UIT(String format) {
		dialog.setLocation(format);
	}
}
