/*
 * Registers a GPX exporter with the landmarks module's exporter event while loaded. createGpxItem
 * builds the descriptor that creates this provider. initialize subscribes and uninitialize
 * unsubscribes, and each event adds a new GpxExportMenu to the registry it carries.
 */
package app.landmarks;

public class GpxExportProvider implements UnloadableModule, EventListener {
    private final LandmarksIoModule settings;
    private final ImportExportEvents menuState;
    public static ModuleDescriptor createGpxItem(CoreBuilder module) {
        final int priority = 50;
        final String Title = "GPX (" + ResourceStrings.getString(StringResourceIds.core_button_export_as) + ")";
        return new GpxProviderItem(module, priority, Title, module).setInfo(LandmarksPlugin.SUBMENU_ITEM).setIcon(new IconRowDrawable(ResourceHelper.getDrawable(DrawableRes.app_action_landmark_24), ResourceHelper.getDrawable(DrawableRes.app_action_export_24))).setTitle("\u2022\u00a0" + ResourceStrings.getString(StringResourceIds.landmarks_features_export_description_1p, "GPX (*.gpx)")).setSubtitle(HelpUrls.getLandmarksImportExportGenHelpUri());
    }

    public GpxExportProvider(CoreBuilder module) {
        // The module returned for id 43 must be a LandmarksIoModule, or the cast throws before
        // menuState is read.
        this.settings = (LandmarksIoModule)module.getNavigator().getModuleById(43);
        this.menuState = this.settings.getLandmarkList();
    }

    @Override
    public void initialize(ValueStore settings, boolean fastStart) {
        this.menuState.exportersEvent.addListener(this);
    }

    @Override
    public void uninitialize(ValueStore settings) {
        this.menuState.exportersEvent.removeListener(this);
    }

    @Override
    public void onEvent(EventSource2 sender, EventArgs args) {
        // Events from any other source are ignored.
        if (sender == this.menuState.exportersEvent) {
            ExporterRegistry collection = (ExporterRegistry)args.getValue();
            // A new menu per event means registry settings are reread each time exporters are
            // collected.
            collection.addExporter(new GpxExportMenu(this.settings.getDecorators()));
        }
    }
}
