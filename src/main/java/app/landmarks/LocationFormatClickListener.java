/*
 * Opens a location-format picker for the export dialog's format button, with the current
 * projection's id preselected. The choice comes back through LocationFormatChosenListener, which
 * updates both the options and this button.
 */
package app.landmarks;

import android.view.View;
import android.widget.Button;

class LocationFormatClickListener extends ViewClickListener
{
	final MetadataOptionsDialog dialog;
	private final Button button;
	
	LocationFormatClickListener(MetadataOptionsDialog dialog, Object owner, Button button)
	{
		super(owner);
		this.dialog = dialog;
		this.button = button;
	}


	@Override
	public void handleClick(View sender)
	{
		LocationFormatChosenListener listener = new LocationFormatChosenListener(this, button);
		LocationFormatDialog formatSelector = new LocationFormatDialog(dialog.context, false, true, listener);
		formatSelector.showFormats(
			ResourceStrings.getString(StringResourceIds.settings_display_location_title),
			dialog.options.projection.getFormatId());
	}
}
