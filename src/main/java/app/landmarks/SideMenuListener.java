/*
 * Handles choices from the panel's settings menu by the chosen item id. It toggles night mode or
 * edit mode, locks the screen when a ScreenLocker module exists, or closes the panel. Ids from 0
 * to 100 are used as an index into the panel's items.
 */
package app.landmarks;

class SideMenuListener implements ItemSelectListener
{
	//-------------------------------------------------------------------------------------

	final SideNavPanel panel;

	//-------------------------------------------------------------------------------------

	SideMenuListener(SideNavPanel panel)
	{
		this.panel = panel;
	}

	//=====================================================================================

	@Override
	public void onItemSelected_UIT(ActionDialog menu, ListItem item, int id)
	{
		if (id == StringResourceIds.core_submenu_night_mode)
		{
			// Redraws the panel's background gradient after night mode is toggled.
			panel.context.setNightMode(!panel.context.isNightMode());
			panel.updateGradient();
		}
		else if (id == StringResourceIds.core_button_edit)
			panel.setEditMode(!panel.editMode);
		else if (id == StringResourceIds.core_submenu_lock_screen)
		{
			ScreenLocker validator = panel.context.getNavigator().findModuleByClass(ScreenLocker.class);
			if (validator != null)
				validator.lock();
		}
		else if (id == StringResourceIds.core_button_close)
			panel.navCallback.start();
		else if ((id >= 0) && (id <= 100))
		{
			OverlayPage page = panel.items.get(id);
			panel.selectAndReveal(page, true);
		}
	}

}
