/*
 * Adds a GPX file handler to the landmark import pipeline while this module is loaded.
 * createFeature builds the descriptor whose factory creates instances. The constructor takes the
 * module registered under id 43, cast to LandmarksIoModule, and keeps its event holder. Between
 * initialize and uninitialize the instance listens to the importers event and answers each firing
 * by appending a new GpxFileHandler to the list that the event carries.
 */
package app.landmarks;

import java.util.ArrayList;

/**
 * Provides import and export of GPX files in the Explorer.
 */
public class GpxFeature implements UnloadableModule, EventListener {

    public static final String title = ResourceStrings.getString(
            StringIds3.core_explorer_name_file_typed_1p, "GPX");

    private final LandmarksIoModule store;
    private final ImportExportEvents state;

    /**
     * Module id 51 goes to the factory. The title text is two lines, import then export, each
     * opening with a bullet and a non-breaking space.
     */
    public static ModuleDescriptor createFeature(CoreBuilder core) {
        return new GpxFeatureFactory(
                core, 51,
                ResourceStrings.getString(StringIds3.core_features_add_support_1p, "GPX"),
                core)
                .setInfo(LandmarksPlugin.SUBMENU_ITEM)
                .setIcon(
                        new IconRowDrawable(
                                ResourceHelper.getDrawable(DrawableIds.app_action_import_24),
                                ResourceHelper.getDrawable(DrawableIds.app_action_landmark_24),
                                ResourceHelper.getDrawable(DrawableIds.app_action_export_24)))
                .setTitle("•\u00A0"
                        + ResourceStrings.getString(
                        StringIds3.landmarks_features_import_description_1p,
                        "GPX (*.gpx)")
                        + "\n"
                        + "•\u00A0"
                        + ResourceStrings.getString(
                        StringIds3.landmarks_features_export_description_1p,
                        "GPX (*.gpx)"))
                .setSubtitle(
                        HelpUrls.getLandmarksImportExportGenHelpUri());
    }

    public GpxFeature(CoreBuilder core) {
        this.store = (LandmarksIoModule) core.getNavigator().getModuleById(43);
        this.state = store.getLandmarkList();
    }

    @Override
    public void initialize(ValueStore loadingState, boolean isNew) {
        state.importersEvent.addListener(this);
    }

    @Override
    public void uninitialize(ValueStore savingState) {
        state.importersEvent.removeListener(this);
    }

    @Override
    public void onEvent(EventSource2 event, EventArgs args) {
        // The event value is used as the mutable list of importers, and each firing adds one more
        // handler to it.
        if (event == state.importersEvent) {
            ((ArrayList) args.getValue()).add(new GpxFileHandler(store));
        }
    }
}
