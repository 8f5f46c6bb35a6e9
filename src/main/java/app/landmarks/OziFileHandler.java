/*
 * Lists and imports OziExplorer waypoint and track files. Every path wraps the file in a
 * GeoFileImportItem carrying its index. importOzi imports at once with default options; writeLayer
 * either does the same or defers to OziLoadCallback through an ImportOptionsDialog.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

/**
 * Imports .wpt and .plt files. The index given to GeoFileImportItem (1 for .wpt, 2 for .plt) is
 * later passed to OziFormats.createFormat to choose the reader.
 */
public class OziFileHandler implements FeatureLoader2 {

    private final CoreBuilder host;
		private final LandmarksPlugin settings;
    private final OfflineLandmarkSource displayState;

    public OziFileHandler(LandmarksIoModule provider) {
        this.host = provider.getContext();
        this.settings = provider.getDataModel();
        this.displayState = provider.getDecorators();
    }

    private final String typeName = ResourceStrings.getString(StringResourceIds.core_explorer_name_file_typed_1p, "OZI");
    private final String wptExtension = ".wpt";
    private final String pltExtension = ".plt";
    /**
     * Both file types share this icon and type name; only the index tells them apart.
     */
    private final Drawable icon = TextIcons.textIcon("OZI");

    @Override
    public boolean canHandle(ImporterListProvider ex, StorageFile file,
                             String fileExt) {
        boolean result = false;
        if (fileExt.endsWith(wptExtension)) {
            // A .wpt must pass OziFormats.isOziFile. If it fails, nothing is listed and
            // false is returned. A .plt is accepted on its suffix alone.
            if (OziFormats.isOziFile(file)) {
                ex.addItem(new GeoFileImportItem(OziFileHandler.this, file, 1, typeName, icon));
                result = true;
            }
        } else if (fileExt.endsWith(pltExtension)) {
            ex.addItem(new GeoFileImportItem(OziFileHandler.this, file, 2, typeName, icon));
            result = true;
        }
        return result;
    }

    @Override
    public boolean isSupportedName(StorageFile file,
                                   String fileName) throws ReadIoException, CoreException {
        boolean result = false;
        // The argument is compared whole, ignoring case, so ".WPT" matches but "track.plt" does
        // not. A .wpt that fails isOziFile returns false without importing.
        if (fileName.equalsIgnoreCase(wptExtension)) {
            if (OziFormats.isOziFile(file)) {
                importOzi(new GeoFileImportItem(OziFileHandler.this, file, 1, typeName, icon));
                result = true;
            }
        } else if (fileName.equalsIgnoreCase(pltExtension)) {
            importOzi(new GeoFileImportItem(OziFileHandler.this, file, 2, typeName, icon));
            result = true;
        }
        return result;
    }

    @Override
    public boolean isSupportedContent(StorageFile file, byte[] buffer) {
        // Sniffing by content never claims a file; only names and suffixes do.
        return false;
    }

    private void importOzi(GeoFileImportItem fileInfo) throws ReadIoException, CoreException {
        // Notifies the app listener, then imports at once into the decorators' import folder.
        host.getAppListener()
                .onPageLoaded(host.getContext());

        GeoFileImporter iop = new GeoFileImporter(
                host,
                settings,
                displayState);

        OziFormatBase factory = OziFormats.createFormat(AppEnvironment.agent.getCreatorInfo(),
                new ParserOptions(), fileInfo.getIndex());

        iop.importFromExplorer(host.getContext(),
                factory,
                fileInfo,
                displayState.getImportFolder());
    }

    @Override
    public LandmarkReader createLayer(CreatorInfo creator,
            ParserOptions options, GeoFileImportItem file)
            throws ReadIoException {
        // The reader is chosen by the item's stored index, using the caller's creator and options.
        return OziFormats.createFormat(creator, options, file.getIndex());
    }

    @Override
    public void writeLayer(LandmarkExplorer parent, GeoFileImportItem file,
            boolean allowDuplicates) throws ReadIoException {
        GeoFileImporter importer = new GeoFileImporter(host, settings, displayState);
        // True shows the options dialog and leaves the import to OziLoadCallback. False imports
        // straight away with default ParserOptions into the import folder.
        if(allowDuplicates) {
            ClickListener callback = new OziLoadCallback(OziFileHandler.this, OziFileHandler.this,
                    file, importer, parent);
            new ImportOptionsDialog(parent.getActivity().getContext(),
                    file.getLabel(), importer.createTaskParams(), parent, callback).show();
        } else {
            importer.importFromFile(
                    parent, OziFormats.createFormat(AppEnvironment.agent.getCreatorInfo(),
                            new ParserOptions(), file.getIndex()),
                    file, displayState.getImportFolder());
        }
    }
}
