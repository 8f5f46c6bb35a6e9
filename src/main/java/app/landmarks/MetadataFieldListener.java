/*
 * Keeps the export dialog's ordered column lists in step with one checkbox row.
 */
package app.landmarks;

import android.widget.TextView;

class MetadataFieldListener implements CheckedChangeListener
{
	final MetadataOptionsDialog dialog;
	private final Column field;
	private final TextView label;
	
	MetadataFieldListener(MetadataOptionsDialog dialog, Column field, TextView label)
	{
		this.dialog = dialog;
		this.field = field;
		this.label = label;
	}


	@Override
	public void onCheckedChanged(AbstractCheckBox view, boolean selected)
	{
		try
		{
			// Removing first and appending at the end puts a re-checked column last, so export
			// order follows the order of checking. An unchecked row's number is blanked, and
			// renumberSelected relabels the rest from 1.
			dialog.selected.remove(field);
			dialog.selectedViews.remove(label);
			label.setText("");
			if(selected)
			{
				dialog.selected.add(field);
				dialog.selectedViews.add(label);
			}
			dialog.renumberSelected();
		}
		catch(Throwable e)
		{
			AppLog.logSilentException(this, e, "onCheckedChanged");
		}
	}
}
