/*
 * Updates the import dialog's first-row-as-header option from the checkbox.
 */
package app.landmarks;

class HeaderCheckListener implements CheckedChangeListener
{
	final ImportDialog dialog;
	
	HeaderCheckListener(ImportDialog dialog)
	{
		this.dialog = dialog;
	}


	@Override
	public void onCheckedChanged(AbstractCheckBox view, boolean checked)
	{
		try
		{
			// The preview is reparsed only when the flag really changes, and any failure is logged
			// instead of escaping the UI callback.
			if(dialog.options.hasHeader != checked)
			{
				dialog.options.hasHeader = checked;
				dialog.loadPreview();
			}
		}
		catch(Throwable e)
		{
			AppLog.logSilentException(this, e, "onCheckedChanged");
		}
	}
}
