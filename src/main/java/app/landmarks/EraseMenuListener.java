/*
 * Routes choices from the erase dialog's tools menu: the width item opens the width submenu, and
 * the center-color item recenters all three channel ranges on the color MapColorInfo last sampled.
 */
package app.landmarks;

/*package private*/ class EraseMenuListener
	implements ItemSelectListener
{
	final EraseColorDialog dialog;


	EraseMenuListener(EraseColorDialog _dialog)
	{
		dialog = _dialog;
	}


	public void onItemSelected_UIT(ActionDialog sender, ListItem item, int elementId)
	{
		if (elementId == StringResourceIds.maps_erase_color_range_width)
		{
			dialog.showWidthMenu();
		}
		else if (elementId == StringResourceIds.maps_erase_color_at_center)
		{
			dialog.setColor(dialog.infoItem.getColor());
		}
	}

}
