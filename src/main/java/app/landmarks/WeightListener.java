/*
 * Stores the picked drop-down item's id as the user weight.
 */
package app.landmarks;

class WeightListener implements ClickListener {
	WeightListener(LandmarkSettingsDialog owner, DropDownAdapter list) {
		this.owner = owner;
		this.list = list;
	}
	final LandmarkSettingsDialog owner;
	private final DropDownAdapter list;
	@Override
	public void onClick_UIT(final Object src, final int action) {
		final int value = list.getItemAt(action).getId();
		// An unchanged selection skips both the write and changeListener.dismiss.
		if (value != owner.settings.getUserWeight()) {
			owner.settings.setUserWeight(value);
			owner.changeListener.dismiss();
		}
	}
}
