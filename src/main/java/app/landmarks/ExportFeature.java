/*
 * Adds DXF export to the landmark import/export module. createFeature describes the feature, and
 * the constructor looks up that module and its event set. From initialize until uninitialize, each
 * exportersEvent adds a fresh DxfExportMenu to the ExporterRegistry that sent it.
 */
package app.landmarks;

public class ExportFeature implements UnloadableModule, EventListener {
	private final LandmarksIoModule exporter;
	private final ImportExportEvents events;

	public static ModuleDescriptor createFeature(CoreBuilder context) {
		return new ExportFeatureFactory(context, 54, ResourceStrings.getString(StringIds.core_features_add_support_1p, "DXF"), context)
			.setInfo(LandmarksPlugin.SUBMENU_ITEM).setIcon(new IconRowDrawable(ResourceHelper.getDrawable(DrawableIds.app_action_landmark_24), ResourceHelper.getDrawable(DrawableIds.app_action_export_24)))
			.setTitle("\u2022\u00A0" + ResourceStrings.getString(StringIds.landmarks_features_export_description_1p, "DXF (*.dxf)"))
			.setSubtitle(HelpUrls.getLandmarksImportExportGenHelpUri());
	}

	public ExportFeature(CoreBuilder context) {
		this.exporter = (LandmarksIoModule)context.getNavigator().getModuleById(43);
		this.events = exporter.getLandmarkList();
	}

	@Override
	public void initialize(ValueStore storage, boolean reset) {
		// The listener is only attached between initialize and uninitialize, so the DXF exporter
		// is offered only while this module is loaded.
		events.exportersEvent.addListener(this);
	}

	@Override
	public void uninitialize(ValueStore storage) {
		events.exportersEvent.removeListener(this);
	}

	@Override
	public void onEvent(EventSource2 event, EventArgs args) {
		// A new exporter is added on every request, built over the I/O module's current
		// decorators.
		if (event == events.exportersEvent)
			((ExporterRegistry)args.getSender()).addExporter(new DxfExportMenu(exporter.getDecorators()));
	}
}
