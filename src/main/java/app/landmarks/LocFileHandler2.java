/*
 * Recognises LOC waypoint files and imports them with a LocFileHandler reader into the import
 * folder. A file is accepted in three ways: by its .loc suffix, by an .xml name whose content
 * holds the "<loc" marker, or by a raw buffer holding that marker. The last two import at once
 * through importLoc. writeLayer either imports directly or first shows an ImportOptionsDialog,
 * whose LocLoadCallback finishes the import with the user's options and target.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

public class LocFileHandler2 implements FeatureLoader2 {

    private final CoreBuilder host;
		private final LandmarksPlugin settings;
    private final OfflineLandmarkSource displayState;

    public LocFileHandler2(LandmarksIoModule provider) {
        this.host = provider.getContext();
        this.settings = provider.getDataModel();
        this.displayState = provider.getDecorators();
    }

    private final String typeName = ResourceStrings.getString(StringResourceIds.core_explorer_name_file_typed_1p, "LOC");
    private final String locExtension = ".loc";
    private final String xmlExtension = ".xml";
    private final Drawable icon = TextIcons.textIcon("LOC");

    @Override
    public boolean canHandle(ImporterListProvider ex, StorageFile file, String fileExt) {
        boolean result = false;

        // Only the case-sensitive .loc suffix is listed here; .xml files are not offered by this
        // path.
        if (fileExt.endsWith(locExtension)) {
            ex.addItem(new GeoFileImportItem(LocFileHandler2.this, file,
                    typeName, icon));
            result = true;
        }

        return result;
    }

    @Override
    public boolean isSupportedName(StorageFile file, String fileName) throws CoreException {
        boolean result = false;

        // The argument is compared whole, so ".loc" matches in any case while "a.loc" does not.
        if (fileName.equalsIgnoreCase(locExtension)) {
            importLoc(file);
            result = true;
        } else if (fileName.equalsIgnoreCase(xmlExtension)
                && ParserOptions.fileContains(file, IntentHandler.contentBufferSize, "<loc")) {
            importLoc(file);
            result = true;
        }

        return result;
    }

    @Override
    public boolean isSupportedContent(StorageFile file, byte[] buffer) throws CoreException {
        boolean result = false;

        // Sniffing by content: any buffer holding "<loc" claims the file and triggers an import.
        if (ParserOptions.bytesContain(buffer, "<loc")) {
            importLoc(file);
            result = true;
        }

        return result;
    }

    private void importLoc(StorageFile file) throws CoreException {
        // Notifies the app listener first, then imports with default ParserOptions into the
        // decorators' import folder without showing any dialog.
        host.getAppListener().onPageLoaded(host.getContext());
        GeoFileImportItem fileInfo = new GeoFileImportItem(LocFileHandler2.this, file,
                typeName, icon);

        GeoFileImporter importer = new GeoFileImporter(host, settings, displayState);
        LocFileHandler factory = new LocFileHandler(AppEnvironment.agent.getCreatorInfo(), new ParserOptions());
        importer.importFromExplorer(host.getContext(), factory, fileInfo,
                displayState.getImportFolder());
    }

    @Override
    public LandmarkReader createLayer(CreatorInfo creator,
            ParserOptions options, GeoFileImportItem file) {
        // Builds a new reader for each call, using the caller's creator and options.
        return new LocFileHandler(creator, options);
    }

    @Override
    public void writeLayer(LandmarkExplorer explorer, GeoFileImportItem fileInfo,
            boolean allowDuplicates) {
        GeoFileImporter importer = new GeoFileImporter(host, settings, displayState);
        // True shows the options dialog and leaves the import to LocLoadCallback. False imports
        // straight away with default options into the import folder.
        if(allowDuplicates) {
	          ClickListener callback = new LocLoadCallback(LocFileHandler2.this, LocFileHandler2.this, importer, explorer,
	                  fileInfo);
	          new ImportOptionsDialog(explorer.getActivity().getContext(),
	                  fileInfo.getLabel(), importer.createTaskParams(), explorer, callback).show();
        } else {
            LocFileHandler factory = new LocFileHandler(AppEnvironment.agent.getCreatorInfo(),
                    new ParserOptions());
            importer.importFromFile(explorer, factory,
                    fileInfo, displayState.getImportFolder());
        }
    }
}
