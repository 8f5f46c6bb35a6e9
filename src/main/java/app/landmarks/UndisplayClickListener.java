/*
 * Handles a click on the undisplay entry by removing the menu's target from the explorer's menus,
 * then dispatching the menu's item.
 */
package app.landmarks;

class UndisplayClickListener implements ClickListener {
	final LandmarkContextMenu2 menu;
	UndisplayClickListener(LandmarkContextMenu2 menu) {
		this.menu = menu;
	}

	//	 Methods----------------------------------------------------------
	@Override
	public void onClick_UIT(Object source, int actionId) {
        menu.explorer.getMenus().remove((MapLayer) menu.target);
        menu.item.dispatch();
	}
}
