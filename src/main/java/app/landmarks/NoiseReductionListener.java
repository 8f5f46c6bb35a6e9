/*
 * Stores the picked drop-down item's id as the settings' NrType value.
 */
package app.landmarks;

class NoiseReductionListener implements ClickListener {
	NoiseReductionListener(LandmarkSettingsDialog owner, DropDownAdapter list) {
		this.owner = owner;
		this.list = list;
	}
	final LandmarkSettingsDialog owner;
	private final DropDownAdapter list;
	@Override
	public void onClick_UIT(final Object src, final int action) {
		final int value = list.getItemAt(action).getId();
		// Only a changed value is written and reported through changeListener.dismiss.
		if (value != owner.settings.getNrType()) {
			owner.settings.setNrType(value);
			owner.changeListener.dismiss();
		}
	}
}
