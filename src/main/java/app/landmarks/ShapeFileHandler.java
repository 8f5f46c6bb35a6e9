/*
 * Lists and imports Shapefiles. Every import builds a ShapefileImporter. importShp does so at
 * once, with default options whose colour is alphaHex. writeLayer always opens a PrjDatumScreen
 * and leaves the import to ShapeLoadCallback with the options chosen there. Only the .shp file is
 * matched, and content sniffing never claims a file.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

public class ShapeFileHandler implements FeatureLoader2 {

    private final CoreBuilder host;
		private final LandmarksPlugin settings;
    private final OfflineLandmarkSource displayState;

    public ShapeFileHandler(LandmarksIoModule provider) {
        this.host = provider.getContext();
        // settings must be assigned before the colour is computed, because the computation reads
        // the default waypoint colour from it.
        this.settings = provider.getDataModel();
        this.displayState = provider.getDecorators();
        // waypoint colour with the area fill alpha, as hex
        this.alphaHex = ColorUtils.toHexArgb(
		                ColorUtils.withAlpha(
						                this.settings.getWaypoints().getDefaultDisplayColor(),
											Math.round(255*LandmarkPainter.fillAreaAlphaRatio)
              ));
    }

    private final String typeName = ResourceStrings.getString(StringResourceIds.core_explorer_name_file_typed_1p, "Shapefile");
    private final Drawable icon = TextIcons.textIcon("SHP");
    private final String shpExtension = ".shp";
    /**
     * Full ARGB hex of the default waypoint colour, with its alpha replaced by round(255 *
     * fillAreaAlphaRatio). For example, a ratio of 0.25 gives 63.75, which rounds to 64 (hex 40).
     * It is the default colour of every ShapeImportOptions built here.
     */
    private final String alphaHex;

    @Override
    public boolean canHandle(ImporterListProvider ex, StorageFile file,
            String fileExt) {
        boolean result = false;
        // The suffix match is case-sensitive; side files such as .dbf or .prj are never listed.
        if (fileExt.endsWith(shpExtension)) {
            ex.addItem(new GeoFileImportItem(ShapeFileHandler.this, file, typeName, icon));
            result = true;
        }
        return result;
    }

    @Override
    public boolean isSupportedName(StorageFile file, String fileName) throws CoreException {
        // The argument is compared whole, ignoring case. True is returned only after the import
        // has started.
        if (fileName.equalsIgnoreCase(shpExtension)) {
            importShp(file);
            return true;
        }
        return false;
    }

    @Override
    public boolean isSupportedContent(StorageFile file, byte[] buffer) {
        return false;
    }

    private void importShp(StorageFile file) throws CoreException {
        host.getAppListener()
                .onPageLoaded(host.getContext());
        GeoFileImportItem fileInfo = new GeoFileImportItem(ShapeFileHandler.this, file,
                typeName, icon);

        GeoFileImporter importer = new GeoFileImporter(
                host,
                settings,
                displayState);

        ShapefileImporter factory = new ShapefileImporter(AppEnvironment.agent.getCreatorInfo(),
                new ShapeImportOptions(alphaHex));
        importer.importFromExplorer(
                host.getContext(),
                factory,
                fileInfo,
                displayState.getImportFolder());
    }

    @Override
    public LandmarkReader createLayer(CreatorInfo creator, ParserOptions options, GeoFileImportItem file) {
        // No reader is produced. Imports go through the ShapefileImporter built in importShp or in
        // ShapeLoadCallback.
        return null;
    }

    @Override
    public void writeLayer(LandmarkExplorer explorer, GeoFileImportItem file,
            boolean allowDuplicates) {
        // allowDuplicates is not consulted; the datum screen always opens.
        GeoFileImporter importer = new GeoFileImporter(host, settings, displayState);

        ClickListener callback = new ShapeLoadCallback(ShapeFileHandler.this, ShapeFileHandler.this,
                importer, explorer, file);
        new PrjDatumScreen(explorer.getActivity().getContext(),
                file.getLabel(), file.getFile(), importer.createTaskParams(), explorer, alphaHex,
                callback).show();
    }
}
