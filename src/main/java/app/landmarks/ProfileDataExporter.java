/*
 * Offers a CSV export of one entity's profile table in landmark menus. populateLandmarkMenu adds
 * the item only when the menu's landmark is the entity given at construction. The item's
 * ExportClickListener picks a timestamped file and, through ExportRunnable2, calls exportFile.
 * exportFile writes selected table columns with localized header labels through FloatTableWriter.
 */
package app.landmarks;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;

public class ProfileDataExporter extends LandmarkExportHandler
{
	private final Entity layer;
	private final TableView writer;
	
	
	public ProfileDataExporter(Entity layer, TableView writer)
	{
		this.layer = layer;
		this.writer = writer;
	}


	@Override
	public void populateLandmarkMenu(UiContext layer, ListMenuDialog menu, Entity landmark, Task handler)
	{
		// The comparison is by reference, so only the exact entity instance this exporter was
		// built for gets the menu item.
		if(landmark == this.layer)
			addExportItem(menu, handler, landmark);
	}


	@Override
	public int getPriority()
	{
		return 99;
	}


	private void addExportItem(ListMenuDialog menu, Task handler, Entity landmark)
	{
		ExportClickListener exporter = new ExportClickListener(this, menu, handler);
		// The item uses id 0, the shared CSV label as title and a "profile (file data)" subtitle,
		// and the listener runs the export when tapped.
		TitledItem item = new TitledItem(0, CsvTsvFeature.csvLabel,
			ResourceStrings.getString(StringResourceIds.core_graphics_category_profile) + " (" + ResourceStrings.getString(StringResourceIds.atk_metadata_file_data) + ")",
			TextIcons.textIcon(DrawableRes.atk_toolkit_explorer_cell_file_36, "CSV"),
			exporter);
		menu.addItem(item);
	}
	
	
	/**
	 * @param file the file to write the data to.
	 * @param separator the field separator character.
	 */
	void exportFile(Context context, File file, char separator, Task handler) throws FileNotFoundException, UnsupportedEncodingException
	{
		// columns and labels are parallel arrays of twelve entries: the label at position k heads
		// table column columns[k], so both must change together. Indices 2, 4 and 6 are not
		// exported.
		int[] columns = new int[] { 0, 1, 3, 5, 7, 8, 9, 10, 11, 12, 13, 14 }; // lon, lat, length, time, elevation, speed, slope, pressure_sealevel, pressure, barometric_elevation, location_accuracy, altitude_diff
		String[] labels = new String[] {
				ResourceStrings.getString(StringResourceIds.atk_metadata_location_longitude),
				ResourceStrings.getString(StringResourceIds.atk_metadata_location_latitude),
				ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_length),
				ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_time),
				ResourceStrings.getString(StringResourceIds.atk_metadata_location_elevation),
				ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_speed),
				ResourceStrings.getString(StringResourceIds.landmarks_explorer_name_slope),
				ResourceStrings.getString(StringResourceIds.atk_metadata_pressure_sealevel),
				ResourceStrings.getString(StringResourceIds.atk_metadata_pressure),
				ResourceStrings.getString(StringResourceIds.atk_metadata_location_barometric_elevation),
				ResourceStrings.getString(StringResourceIds.atk_metadata_location_accuracy),
				ResourceStrings.getString(StringResourceIds.core_graphics_axis_altitude_diff_title)
		};
		FloatTableWriter exporter = new FloatTableWriter(file);
		exporter.writeTable(writer, columns, labels);
	}
}
