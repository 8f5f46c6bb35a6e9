/*
 * Sets the dialog's moving threshold from the picked item and notifies the change listener only
 * when the value differs.
 */
package app.landmarks;

class MovingThresholdListener implements ClickListener {
	MovingThresholdListener(LandmarkSettingsDialog owner, DropDownAdapter list) {
		this.owner = owner;
		this.list = list;
	}
	final LandmarkSettingsDialog owner;
	private final DropDownAdapter list;
	@Override
	public void onClick_UIT(final Object src, final int action) {
		// Ids hold hundredths: an id of 50 gives 0.5f.
		final float value = list.getItemAt(action).getId() / 100.0f;
		if (value != owner.settings.getMovingThreshold()) {
			owner.settings.setMovingThreshold(value);
			owner.changeListener.dismiss();
		}
	}
}
