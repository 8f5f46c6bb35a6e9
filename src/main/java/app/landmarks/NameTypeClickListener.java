/*
 * Stores the id of the picked item, 1 to 4 as set up by ImportDialog, as the placemark type; no
 * preview reload follows.
 */
package app.landmarks;

class NameTypeClickListener implements ClickListener
{
	final ImportDialog dialog;
	private final DropDownAdapter group;

	NameTypeClickListener(ImportDialog dialog, DropDownAdapter group)
	{
		this.dialog = dialog;
		this.group = group;
	}


	@Override
	public void onClick_UIT(Object sender, int which)
	{
		dialog.options.placemarkType = group.getItemAt(which).getId();
	}
}
