/*
 * Builds the export options dialog: one checkbox row per possible column, each with a
 * right-aligned position number, followed by header and quote toggles. Checking a row appends its
 * Column and number view to the parallel selected and selectedViews lists, and renumberSelected
 * labels them 1, 2, 3 in that order. The format button edits options.projection. saveOptions
 * copies the toggles and the ordered columns into the ExportOptions returned by getOptions, but
 * only when the positive button is pressed.
 */
package app.landmarks;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Dialog with options for exporting data.
 */
public class MetadataOptionsDialog extends FormDialog
{
	/**
	 * The selected columns for export, ordered by position. 
	 */
	final ArrayList selected = new ArrayList();
	
	/**
	 * The label views for the selected columns, ordered by position. 
	 */
	final ArrayList selectedViews = new ArrayList();
	
	/**
	 * The generated options for exporting.
	 */
	final ExportOptions options;
	
	/**
	 * Both checkboxes are read only in saveOptions, and their starting states come from the
	 * ExportOptions defaults.
	 */
	private final CheckBoxRow headerCheckBox;
	private final CheckBoxRow quoteCheckBox;
	
	
	/**
	 * Constructor.
	 * @param context the construction context.
	 * @param landmark the Landmark object to export.
	 * @param center the point used for the distance column.
	 * @param separator the character used as field delimiter.
	 * @param title the title of the dialog.
	 * @param listener the callback for the created dialog.
	 */
	public MetadataOptionsDialog(Context context, LandmarkNode landmark, GeoPoint center, char separator, CharSequence title, ClickListener listener)
	{
		super(context, title, listener);
		// Options must exist before any rows, because CoordinateColumn and AttributeColumn are
		// given this instance and the format button reads its projection.
		options = new ExportOptions();
		options.delimiter = separator;
		options.projection = LocationFormats.findFormatById("Wgs84_Deg");
		// Rows appear in the order added, and each row's checked flag sets its default selection.
		// Longitude and latitude start checked, while the formatted coordinates start unchecked.
		addFieldRow(ResourceStrings.getString(StringResourceIds.atk_metadata_location_longitude) + " (WGS84)",
			new LongitudeColumn(), true);
		addFieldRow(ResourceStrings.getString(StringResourceIds.atk_metadata_location_latitude) + " (WGS84)",
			new LatitudeColumn(), true);
		contentView.addImage();
		addFieldRow(ResourceStrings.getString(StringResourceIds.atk_metadata_location_coordinates),
			new CoordinateColumn(options), false);
		addFormatButton();
		
		// Elevation, time, accuracy, pressure and distance rows exist only for landmarks with
		// metadata. Their defaults follow whether the landmark actually holds EGM elevation, a
		// date, accuracy or pressure.
		if(landmark.hasMetadata())
		{
			contentView.addImage();
			addFieldRow(ResourceStrings.getString(StringResourceIds.atk_metadata_location_elevation) + " (Geoid/EGM96)",
				new EgmElevationColumn(), landmark.hasEgmElevation());
			addFieldRow(ResourceStrings.getString(StringResourceIds.atk_metadata_location_elevation) + " (GPS/WGS84)",
				new WgsElevationColumn(), false);
			addFieldRow(ResourceStrings.getString(StringResourceIds.atk_metadata_date),
				new DateColumn(), landmark.hasDate());
			addFieldRow(ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_time) + " (ms unix timestamp)",
					new TimestampColumn(), false);
			addFieldRow(ResourceStrings.getString(StringResourceIds.atk_metadata_location_accuracy),
					new AccuracyColumn(), landmark.hasAccuracy());
			addFieldRow(ResourceStrings.getString(StringResourceIds.atk_metadata_pressure),
					new PressureColumn(), landmark.hasPressure());
			// The distance column measures from the center point passed to the constructor.
			addFieldRow(ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_distance_from_center),
					new DistanceColumn(center), false);
			
			// Attribute rows are offered only for simple landmarks. Each reads one named attribute
			// and shares the dialog's options.
			if(landmark.isSimple())
			{
				contentView.addImage();
				contentView.addTitle(StringResourceIds.core_details_category_metadata);
				addFieldRow(ResourceStrings.getString(StringResourceIds.atk_metadata_name),
					new AttributeColumn(options, "name"), true);
				addFieldRow(ResourceStrings.getString(StringResourceIds.atk_metadata_comment),
					new AttributeColumn(options, "comment"), true);
				addFieldRow(ResourceStrings.getString(StringResourceIds.atk_metadata_description),
					new AttributeColumn(options, "desc"), false);
				addFieldRow(ResourceStrings.getString(StringResourceIds.atk_metadata_color),
					new AttributeColumn(options, "color"), false);
				addFieldRow(ResourceStrings.getString(StringResourceIds.atk_metadata_icon),
					new AttributeColumn(options, "icon"), false);
				addFieldRow(ResourceStrings.getString(StringResourceIds.atk_metadata_id),
					new AttributeColumn(options, "id"), false);
				addFieldRow(ResourceStrings.getString(StringResourceIds.atk_metadata_url),
					new AttributeColumn(options, "url"), false);
				addFieldRow(ResourceStrings.getString(StringResourceIds.atk_metadata_picture),
					new AttributeColumn(options, "picture"), false);
				addFieldRow(ResourceStrings.getString(StringResourceIds.atk_metadata_keywords),
					new AttributeColumn(options, "keywords"), false);
				addFieldRow(ResourceStrings.getString(StringResourceIds.atk_metadata_version),
					new AttributeColumn(options, "version"), false);
			}
		}

		contentView.addImage();
		contentView.addTitle(StringResourceIds.core_submenu_title_options);
		headerCheckBox = contentView.addOption(StringResourceIds.landmarks_import_xsv_first_row_headers);
		headerCheckBox.setChecked(options.hasHeader);
		quoteCheckBox = contentView.addOption("\"");
		quoteCheckBox.setChecked(options.quoteValues);
		addOkButton();
		addCancelButton();
	}
	
	
	private void addFieldRow(String label, Column item, boolean checked)
	{
		CheckBoxRow box = Services.getRegistry().newCheckBox(context, label);
		// The number view wraps its content beside the weighted checkbox, so position numbers line
		// up at the right edge of each row.
		TextView number = Services.getRegistry().setGravity(Services.getRegistry().createTextView(context, StyleRes.atk_details_line_title), Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		LinearLayout layout = Services.getRegistry().createLayout(context, LinearLayout.HORIZONTAL);
		layout.setBaselineAligned(true);
		Services.getRegistry().attachView(layout, box, LayoutRules.WEIGHTED);
		Services.getRegistry().attachView(layout, number, LayoutRules.WRAP);
		addView(layout, LayoutRules.FILL_WIDTH);
		// The listener must be in place when setChecked runs for the initial state to be recorded
		// in the selected lists.
		box.setOnCheckedChangeListener(new MetadataFieldListener(this, item, number));
		box.setChecked(checked);
	}
	
	
	private void addFormatButton()
	{
		Button button = contentView.addButton(StringUtils.upperCaseLocale((CharSequence)options.projection.getLabel()));
		button.setOnClickListener(new LocationFormatClickListener(this, this, button));
	}
	
	
	/**
	 * Example: checking longitude, latitude, then date shows 1, 2, 3; unchecking latitude leaves
	 * longitude 1 and date 2.
	 */
	final void renumberSelected()
	{
		int i = 1;
		for(TextView number : (ArrayList<TextView>)selectedViews)
			number.setText(Integer.toString(i++));
	}


	public ExportOptions getOptions()
	{
		return options;
	}


	protected void saveOptions()
	{
		options.hasHeader = headerCheckBox.isChecked();
		options.quoteValues = quoteCheckBox.isChecked();
		// Columns are copied in selection order, and an empty selection gives a zero-length array.
		options.columns =(Column[])selected.toArray(new Column[selected.size()]);
	}
	
	
	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		try
		{
			// Cancel and other buttons skip saveOptions, so the options keep whatever values they
			// held before.
			if(id == DialogInterface.BUTTON_POSITIVE)
				saveOptions();

			super.onClick(dialog, id);
		}
		catch(Throwable e)
		{
			// Errors while saving or closing are logged rather than thrown out of the dialog
			// callback.
			AppLog.logSilentException(this, e, "onClick");
		}
	}
}
