/*
 * Entry point for importing landmark files from an explorer. importSingleFile hands one
 * GeoFileImportItem to its own source's writeLayer. importMultipleFiles keeps only the
 * GeoFileImportItem entries of a typed list and passes them to a new GeoFileImporter with an
 * ImportResultCallback. Both first notify the app listener that the explorer's activity page
 * loaded, ignore CoreException and log any other Throwable, so no exception reaches the caller.
 */
package app.landmarks;

import java.util.ArrayList;

public class LandmarkImporter {
    private final CoreBuilder core;
    private final LandmarksPlugin plugin;
    private final OfflineLandmarkSource offlineSource;

    public LandmarkImporter(CoreBuilder coreBuilder, LandmarksPlugin landmarksPlugin, OfflineLandmarkSource offlineLandmarkSource) {
        this.core = coreBuilder;
        this.plugin = landmarksPlugin;
        this.offlineSource = offlineLandmarkSource;
    }

    public LandmarkActions getExplorerLandmarks() {
        return this.plugin.getDisplay();
    }

    public static String getFileDescription(Track track) {
        return track.getMetadata().getString("file_desc");
    }

    /**
     * Wraps the track's file description under the "desc" key in a new Extensions object, and
     * returns null when the track has no description, so callers must handle null.
     */
    public static Extensions createDescriptionMetadata(Track track) {
        String description = LandmarkImporter.getFileDescription(track);
        Extensions metadata;
        if (description == null) {
            metadata = null;
        } else {
            metadata = new Extensions();
            metadata.put("desc", description);
        }
        return metadata;
    }

    public void importSingleFile(LandmarkExplorer landmarkExplorer, GeoFileImportItem geoFileImportItem, boolean flag) {
        try {
            this.core.getAppListener().onPageLoaded(landmarkExplorer.getActivity());
            // The item's own source performs the write, so this class needs no knowledge of file
            // formats.
            geoFileImportItem.getSource().writeLayer(landmarkExplorer, geoFileImportItem, flag);
        }
        catch (CoreException e) {
            // deliberately ignored
        }
        catch (Throwable throwable) {
            AppLog.logSilentException(this, throwable, "onImportSingleLandmarkFile_UIT");
        }
    }

    public void importMultipleFiles(LandmarkExplorer landmarkExplorer, TypedItemList typedItemList) {
        try {
            this.core.getAppListener().onPageLoaded(landmarkExplorer.getActivity());
            // Entries of any other type are dropped, so a mixed selection imports only its geo
            // file items.
            ArrayList arrayList = typedItemList.filterByType(GeoFileImportItem.class);
            new GeoFileImporter(this.core, this.plugin, this.offlineSource).importMultiple(landmarkExplorer, arrayList, new ImportResultCallback(this.offlineSource, landmarkExplorer));
        }
        catch (CoreException e) {
            // deliberately ignored
        }
        catch (Throwable throwable) {
            AppLog.logSilentException(this, throwable, "onImportMultipleLandmarkFiles_UIT");
        }
    }

}
