/*
 * Copies the picked drop-down item's id into the dialog's break threshold.
 */
package app.landmarks;

class BreakTimeListener implements ClickListener {
	BreakTimeListener(LandmarkSettingsDialog owner, DropDownAdapter list) {
		this.owner = owner;
		this.list = list;
	}
	final LandmarkSettingsDialog owner;
	private final DropDownAdapter list;
	@Override
	public void onClick_UIT(final Object src, final int action) {
		final int value = list.getItemAt(action).getId();
		// Re-selecting the current value skips both the write and the change notification.
		if (value != owner.settings.getBreaksThreshold()) {
			owner.settings.setBreaksThreshold(value);
			owner.changeListener.dismiss();
		}
	}
}
