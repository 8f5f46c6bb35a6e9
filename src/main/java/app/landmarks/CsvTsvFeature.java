/*
 * Plugs CSV/TSV support into landmark import and export as an unloadable module. createFeature
 * builds the descriptor shown in the features list, and its builder constructs this module, which
 * looks up the landmarks I/O module and its event hub. While the module is initialized it listens
 * on the importers and exporters events. Each time one fires, it adds a new CsvTsvFileHandler to
 * the importer list or a LandmarkExportMenu to the exporter registry.
 */
package app.landmarks;

import java.util.ArrayList;

public class CsvTsvFeature implements UnloadableModule, EventListener
{
	public static ModuleDescriptor createFeature(CoreBuilder core)
	{
		return new CsvTsvFeatureBuilder(core, 53, ResourceStrings.getString(StringResourceIds.core_features_add_support_1p, "CSV/TSV"), core)
			.setInfo(LandmarksPlugin.SUBMENU_ITEM)
			.setIcon(new IconRowDrawable(
				ResourceHelper.getDrawable(DrawableRes.app_action_import_24),
				ResourceHelper.getDrawable(DrawableRes.app_action_landmark_24),
				ResourceHelper.getDrawable(DrawableRes.app_action_export_24)))
			.setTitle("•\u00a0" + ResourceStrings.getString(StringResourceIds.landmarks_features_import_description_1p, "CSV (*.csv / *.tsv)") +
			"\n•\u00a0" + ResourceStrings.getString(StringResourceIds.landmarks_features_export_description_1p, "CSV (*.csv / *.tsv)"))
			.setSubtitle(HelpUrls.getLandmarksImportExportXsvHelpUri());
	}
	
	
	/**
	 * Label of the CSV file type.
	 */
	public static final String csvLabel = ResourceStrings.getString(StringResourceIds.core_explorer_name_file_typed_1p, "CSV");
	
	/**
	 * Label of the TSV file type.
	 */
	public static final String tsvLabel = ResourceStrings.getString(StringResourceIds.core_explorer_name_file_typed_1p, "TSV");
	
	private final LandmarksIoModule settings;
	private final ImportExportEvents events;
	
	
	public CsvTsvFeature(CoreBuilder core)
	{
		// The cast assumes the module registered under this id is a LandmarksIoModule, and both
		// fields are set here before initialize can attach any listener.
		settings = (LandmarksIoModule)core.getNavigator().getModuleById(43);
		events = settings.getLandmarkList();
	}

	@Override
	public void initialize(ValueStore store, boolean allowNetworkAccess)
	{
		events.exportersEvent.addListener(this);
		events.importersEvent.addListener(this);
	}


	@Override
	public void uninitialize(ValueStore store)
	{
		// Removes the same two listeners initialize added, so an unloaded module contributes no
		// more handlers.
		events.exportersEvent.removeListener(this);
		events.importersEvent.removeListener(this);
	}
	

	@Override
	public void onEvent(EventSource2 sender, EventArgs e)
	{
		// Senders are matched by identity, and events from any other source are ignored. The
		// importers payload is used as a raw list and the exporters payload as a registry, so each
		// firing adds one fresh handler.
		if(sender == events.importersEvent)
			((ArrayList)e.getPayload()).add(new CsvTsvFileHandler(settings));
		else if(sender == events.exportersEvent)
			((ExporterRegistry)e.getPayload()).addExporter(new LandmarkExportMenu(settings));
	}
}
