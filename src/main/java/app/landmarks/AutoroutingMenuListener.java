/*
 * Menu click handler that starts candidate collection from the menu's source place, but only when
 * the pressed id equals the autorouting title id; a CoreException from that is logged silently.
 */
package app.landmarks;

/**
 * Handles the menu item for autorouting.
 */
class AutoroutingMenuListener implements ClickListener {
	final AutoroutingMenuHandler owner;
	private final ActionSectionBuilder menu;

	AutoroutingMenuListener(AutoroutingMenuHandler owner, ActionSectionBuilder menu) {
		this.owner = owner;
		this.menu = menu;
	}

	@Override
	public void onClick_UIT(Object actionHandle, int buttonPressed) {
		try {
			owner.actions.setParentWindow(owner.context);
			if (buttonPressed == StringIds.landmarks_create_autorouting_title)
				owner.collectCandidates(menu.getSource());
		} catch (CoreException e) {
			AppLog.logSilentException(this, e, "_onClick_UIT");
		}
	};
}
