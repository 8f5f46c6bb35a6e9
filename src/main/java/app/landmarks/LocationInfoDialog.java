/*
 * Read-only dialog that lists the given point in several coordinate formats, each row an input box
 * with a clipboard button. The constructor adds rows in a fixed order: primary CRS, secondary CRS
 * if configured, WGS84 decimal degrees, then geohash if that CRS is registered. Spacers separate
 * the rows, and a close button comes last. addRow wires each row's button to a
 * CopyToClipboardListener that holds this dialog, the row's field and its label.
 */
package app.landmarks;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Displays location info in various projections
 */
public class LocationInfoDialog extends FormDialog
{
	public LocationInfoDialog(Context context, AltitudePoint location)
	{
		super(context, StringResourceIds.atk_metadata_location_coordinates);
		
		// The label comes from LocationFormats.formatOrDefault on the CRS name, with the settings
		// title as the default argument; the value is that CRS's formatting of the point.
		this.addRow(LocationFormats.formatOrDefault(AppEnvironment.session.getPrimaryCrs().getName(), ResourceStrings.getString(StringResourceIds.settings_display_location_title)), AppEnvironment.session.getPrimaryCrs().formatPoint(location));
		
		// The secondary row and its spacer are added only when a secondary CRS exists, so no empty
		// row appears.
		if (AppEnvironment.session.getSecondaryCrs() != null)
		{
			this.contentView.addSpacer();
			this.addRow(LocationFormats.formatOrDefault(AppEnvironment.session.getSecondaryCrs().getName(), ResourceStrings.getString(StringResourceIds.settings_display_location_secondary_title)), AppEnvironment.session.getSecondaryCrs().formatPoint(location));
		}
		
		this.contentView.addSpacer();
		// Longitude uses getLongitudeNoWrap, and both values go through StringUtils.formatDecimal,
		// the same formatting MapLinkActions uses in its URLs.
		this.addRow(ResourceStrings.getString(StringResourceIds.settings_display_location_wgs84_degree), StringUtils.formatDecimal(location.getLatitude()) + ", " + StringUtils.formatDecimal(location.getLongitudeNoWrap()));
		
		// The lookup may return null when no geohash CRS is available, in which case the geohash
		// row is left out.
		CoordinateSystem geohash = LocationFormats.findCrs("geohash", false);
		if (geohash != null)
		{
			this.contentView.addSpacer();
			// This row shows the geohash output cleaned like the copied geohash, not the raw CRS text.
			this.addRow("Geohash (" + ResourceStrings.getString(StringResourceIds.atk_metadata_url) + ")", StringUtils.cleanString(geohash.formatPoint(location)));
		}
		
		this.addCloseButton();
	}
	
	private void addRow(CharSequence label, String value)
	{
		// The value is put into an input field rather than plain text, so CopyToClipboardListener
		// reads it back through getFieldText when the button is clicked.
		InputField view = Services.getRegistry().newBoxedInput(this.context, value, label);
		
		LinearLayout layout = Services.getRegistry().createLayout(this.context, LinearLayout.HORIZONTAL);
		layout.addView(view.getView(), LayoutRules.fieldParams);
		
		// Each row gets its own listener, bound to that row's field and label.
		ClickListener action = new CopyToClipboardListener(this, view, label);
		DrawableButton clipboard = (DrawableButton)Services.getRegistry().setClickCallback(Services.getRegistry().createIconButton(this.context, DrawableRes.app_action_clipboard_24), action);
		layout.addView(clipboard, LayoutRules.buttonParams);
		
		this.contentView.addView(layout, LayoutRules.rowParams);
	}
	
}
