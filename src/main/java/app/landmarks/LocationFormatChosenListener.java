/*
 * Receives the format picked in the location-format dialog, stores it as the export options'
 * projection and shows its upper-cased label on the button that opened the picker.
 */
package app.landmarks;

import android.widget.Button;

class LocationFormatChosenListener implements LocationFormatListener
{
	final LocationFormatClickListener clickListener;
	private final Button button;
	
	LocationFormatChosenListener(LocationFormatClickListener clickListener, Button button)
	{
		this.clickListener = clickListener;
		this.button = button;
	}


	@Override
	public void onLocationFormatChosen_UIT(String formatId)
	{
		LocationFormat format = LocationFormats.findFormatById(formatId);
		clickListener.dialog.options.projection = format;
		button.setText(StringUtils.upperCaseLocale((CharSequence)format.getLabel()));
	}
}
