/*
 * Applies the picked separator to the import options, marks it selected in the spinner and reloads
 * the preview so the sample is split with it.
 */
package app.landmarks;

class SeparatorClickListener implements ClickListener
{
	final ImportDialog dialog;
	private final DropDownAdapter group;
	
	SeparatorClickListener(ImportDialog dialog, DropDownAdapter group)
	{
		this.dialog = dialog;
		this.group = group;
	}


	@Override
	public void onClick_UIT(Object sender, int which)
	{
		dialog.options.delimiter = (char)group.getItemAt(which).getId();
		group.setSelectedIndex(which);
		dialog.loadPreview();
	}
}
