/*
 * Adds CSV and TSV export entries to a landmark's context menu and drives the export. Each entry's
 * listener resolves a target file and calls exportWaypoints or exportSet. A single waypoint is
 * first wrapped in a temporary node; then exportSet opens a MetadataOptionsDialog whose
 * ExportCallback builds the export task. The separator character reaches the export only through
 * that dialog.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.File;

public class LandmarkExportMenu extends LandmarkExportHandler {

	private final Drawable csvIcon = TextIcons
			.textIcon(DrawableRes.atk_toolkit_explorer_cell_file_landmark_36, "CSV");
	private final Drawable tsvIcon = TextIcons
			.textIcon(DrawableRes.atk_toolkit_explorer_cell_file_landmark_36, "TSV");
	private final MapScreenController appSettings;
	/**
	 * Package-private so the four export listeners can resolve their target files through it.
	 */
	final OfflineLandmarkSource displayState;

	public LandmarkExportMenu(LandmarksIoModule provider) {
		this.appSettings = provider.getContext().getViewport();
		this.displayState = provider.getDecorators();
	}

	@Override
	public void populateLandmarkMenu(UiContext uiContext, ListMenuDialog menuBuilder,
			Entity node, Task importResultsListener) {
		// Feature is tested first, so an entity matching both types gets the waypoint entries. Any
		// other entity gets no entries.
		if (node instanceof Feature) {
			addWaypointMenu(menuBuilder, importResultsListener, (Feature) node);
		} else if (node instanceof LandmarkNode) {
			addSetMenu(menuBuilder, importResultsListener, (LandmarkNode) node);
		}
	}

	private void addWaypointMenu(ListMenuDialog menuBuilder,
			Task importResultsListener,
			final Feature landmark) {
		WaypointCsvExportListener csv = new WaypointCsvExportListener(LandmarkExportMenu.this, landmark, menuBuilder,
				importResultsListener);
		WaypointTsvExportListener tsv = new WaypointTsvExportListener(LandmarkExportMenu.this, landmark, menuBuilder,
				importResultsListener);
		// The label ends in an ellipsis character, and choosing the entry opens a further dialog
		// rather than exporting at once.
		menuBuilder.addItem(new TitledItem(0, 
				CsvTsvFeature.csvLabel+"\u2026", 
        ResourceStrings.getString(StringResourceIds.landmarks_explorer_name_waypoint),
        csvIcon, csv));
		menuBuilder.addItem(new TitledItem(0, 
				CsvTsvFeature.tsvLabel+"\u2026", 
        ResourceStrings.getString(StringResourceIds.landmarks_explorer_name_waypoint),
        tsvIcon, tsv));
	}

	private void addSetMenu(ListMenuDialog menuBuilder,
			Task importResultsListener,
			final LandmarkNode node) {
		SetCsvExportListener csv = new SetCsvExportListener(LandmarkExportMenu.this, node, menuBuilder, importResultsListener);
		SetTsvExportListener tsv = new SetTsvExportListener(LandmarkExportMenu.this, node, menuBuilder, importResultsListener);
		menuBuilder.addItem(new TitledItem(0, 
				CsvTsvFeature.csvLabel+"\u2026", 
        ResourceStrings.getString(StringResourceIds.landmarks_explorer_name_set),
        csvIcon, csv));
		menuBuilder.addItem(new TitledItem(0, 
				CsvTsvFeature.tsvLabel+"\u2026", 
        ResourceStrings.getString(StringResourceIds.landmarks_explorer_name_set),
        tsvIcon, tsv));
	}

	/**
	 * Wraps the one waypoint in a new PolygonData so the set export path can be reused unchanged.
	 */
	void exportWaypoints(Context context, Feature selectedWaypoint, File selectedFile, char separator,
			Task importResultsListener) {
		PolygonData set = new PolygonData();
		// The wrapper exists only for this export and is marked inactive.
		set.setActive(false);
		set.addWaypoint(selectedWaypoint);
		this.exportSet(context, set, selectedFile, separator, importResultsListener);
	}

	/**
	 * Nothing is written here. The export starts only once the dialog's positive button is pressed
	 * with at least one column chosen.
	 */
	void exportSet(Context context,
			final LandmarkNode landmarks,
			final File selectedFile,
			final char separator,
			final Task importResultsListener) {
		ExportCallback callback = new ExportCallback(LandmarkExportMenu.this, LandmarkExportMenu.this, context, selectedFile, importResultsListener, landmarks);
		// The map centre copy and the separator go to the dialog. Confirming calls ExportCallback,
		// which ignores every other button.
		new MetadataOptionsDialog(
				context,
				landmarks,
				appSettings.getMapNavigation().getCenterCopy(), separator,
				ResourceStrings.getStringWithEllipsis(StringResourceIds.core_button_export_as),
				callback).show();
	}

}
