/*
 * Recognises GPX files and imports their landmarks. For the explorer listing, canHandle adds a GPX
 * import item. For files opened directly, isSupportedName and isSupportedContent detect GPX by
 * extension or by a "<gpx" marker and import at once through importGpx. When an item is picked in
 * the explorer, writeLayer either shows an options dialog whose callback imports, or imports right
 * away with default options. The automatic paths import into the source's import folder; the
 * dialog path passes the dialog's getSelectedLandmarks value instead.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

/**
 * Handles import of GPX files in the Explorer.
 */
public class GpxFileHandler implements FeatureLoader2 {

    private final CoreBuilder core;
    private final LandmarksPlugin plugin;
    private final OfflineLandmarkSource source;
    /**
     * One text icon is shared by every import item this handler creates.
     */
    private final Drawable icon = TextIcons.textIcon("GPX");

    public GpxFileHandler(LandmarksIoModule store) {
        this.core = store.getContext();
        this.plugin = store.getDataModel();
        this.source = store.getDecorators();
    }

    @Override
    public boolean canHandle(
            ImporterListProvider infolist,
            StorageFile source,
            String extension) {
        boolean handled;
        // This test is case-sensitive: ".gpx" is listed, while ".GPX" is not.
        if (extension.endsWith(".gpx")) {
            infolist.addItem(
                    new GeoFileImportItem(
                            this,
                            source,
                            GpxFeature.title,
                            icon));
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public boolean isSupportedName(StorageFile file, String extension) throws CoreException {
        boolean handleSilently;
        // Returning true tells the caller the file was handled here. A ".xml" file counts only
        // when fileContains finds "<gpx" using IntentHandler.contentBufferSize, so other XML falls
        // through to false.
        if (extension.equalsIgnoreCase(".gpx")) {
            importGpx(file);
            handleSilently = true;
        } else if (extension.equalsIgnoreCase(".xml")
                && ParserOptions.fileContains(
                file, IntentHandler.contentBufferSize, "<gpx")) {
            importGpx(file);
            handleSilently = true;
        } else {
            handleSilently = false;
        }
        return handleSilently;
    }

    @Override
    public boolean isSupportedContent(StorageFile file,
                                      byte[] header) throws CoreException {
        boolean handleSilently;
        // Detection here uses only the supplied header bytes, never the file name.
        if (ParserOptions.bytesContain(header, "<gpx")) {
            importGpx(file);
            handleSilently = true;
        } else {
            handleSilently = false;
        }
        return handleSilently;
    }

    private void importGpx(StorageFile file) throws CoreException {
        core.getAppListener().onPageLoaded(core.getContext());
        GeoFileImportItem fileList = new GeoFileImportItem(
                this, file, GpxFeature.title, icon);
        GeoFileImporter importer = new GeoFileImporter(
                core, plugin, source);
        // Default ParserOptions are used, and no options dialog is shown on this path.
        GpxImporter fileReader =
                new GpxImporter(
                        AppEnvironment.agent.getCreatorInfo(),
                        new ParserOptions());
        importer
                .importFromExplorer(
                        core.getContext(),
                        fileReader,
                        fileList,
                        source.getImportFolder());
    }

    @Override
    public LandmarkReader createLayer(CreatorInfo header,
                                      ParserOptions options,
                                      GeoFileImportItem selected) {
        // The selected item is not consulted; every call yields a new reader built from the given
        // header and options.
        return new GpxImporter(header, options);
    }

    @Override
    public void writeLayer(LandmarkExplorer explorer,
                           GeoFileImportItem selected,
                           boolean isManual) {
        GeoFileImporter importer = new GeoFileImporter(
                core, plugin, source);
        // Manual imports go through GpxImportScreen, and GpxImportCallback runs the import only
        // after the dialog answers; otherwise the file is imported at once with default options.
        if (isManual) {
            GpxImportCallback completion = new GpxImportCallback(
                    this, this, importer, explorer, selected);
            new GpxImportScreen(
                    explorer.getActivity().getContext(),
                    selected.getLabel(),
                    importer.createTaskParams(),
                    explorer,
                    completion)
                    .show();
        } else {
            importer
                    .importFromFile(
                            explorer,
                            new GpxImporter(
                                    AppEnvironment.agent.getCreatorInfo(),
                                    new ParserOptions()),
                            selected,
                            source.getImportFolder());
        }
    }

}
