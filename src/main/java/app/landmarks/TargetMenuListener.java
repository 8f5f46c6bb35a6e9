/*
 * Click handler for the target menu. It carries the clicked location and sends each known button
 * id to set, clear or jump to the SideView target.
 */
package app.landmarks;

/**
 * Handles the context menu items for the SideView target.
 */
class TargetMenuListener implements ClickListener {
	final TargetMenuProvider owner;
	private final CellGroup menu;
	private final GeoPoint target;

	TargetMenuListener(TargetMenuProvider owner, CellGroup menu, GeoPoint target) {
		this.owner = owner;
		this.menu = menu;
		this.target = target;
	}

	@Override
	public void onClick_UIT(Object actionHandle, int buttonPressed) {
		// The group is told it changed before the id is checked, so even an unknown id triggers
		// that notification.
		menu.notifyGroupChanged();
		if (buttonPressed == StringIds.landmarks_context_menu_target_set)
			owner.setTarget(target);
		else if (buttonPressed == StringIds.landmarks_context_menu_target_remove)
			owner.clearTarget();
		else if (buttonPressed == StringIds.core_button_jump_to)
			owner.jumpToTarget();
	};
}
