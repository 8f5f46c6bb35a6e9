/*
 * Watches a LandmarkExplorer and scans each folder place its content moves to. The folder's files
 * are offered to the registered loaders, and if any were collected, a LandmarkItemsAdapter list is
 * opened for them. The constructor subscribes to the place-changed and explorer-destroyed events,
 * and both subscriptions are removed when the explorer is destroyed. Loaders are tried in list
 * order, and the first one that accepts a file ends the search for that file.
 */
package app.landmarks;

import java.io.File;
import java.util.ArrayList;

public class LandmarkFolderScanner
implements EventListener {
    private final LandmarksPlugin plugin;
    private final LandmarkImporter landmarkImporter;
    private final LandmarkExplorer explorer;
    private final ArrayList loaders;
    private final ExplorerDestroyedHandler destroyedHandler;
    private final PlaceEvents placeEvents;

    public LandmarkFolderScanner(LandmarkExplorer landmarkExplorer, LandmarksPlugin landmarksPlugin, LandmarkImporter landmarkImporter, ArrayList loaders) {
        this.plugin = landmarksPlugin;
        this.landmarkImporter = landmarkImporter;
        this.explorer = landmarkExplorer;
        this.loaders = loaders;
        this.destroyedHandler = landmarkExplorer.getListeners();
        this.destroyedHandler.explorerDestroyedEvent.addListener(this);
        this.placeEvents = landmarkExplorer.getContent().getEvents();
        this.placeEvents.placeChanged.addListener(this);
    }

    private void unsubscribe() {
        this.destroyedHandler.explorerDestroyedEvent.removeListener(this);
        this.placeEvents.placeChanged.removeListener(this);
    }

    private void scanFolder(FileEntry fileEntry) {
        ImporterListProvider importerListProvider = new ImporterListProvider(this.landmarkImporter);
        this.scanFolder(fileEntry, importerListProvider);
        // The list opens only when at least one file was collected, so a folder with no recognised
        // files shows nothing.
        if (importerListProvider.getCount() > 0) {
            LandmarkItemsAdapter.open(this.explorer, this.plugin, importerListProvider);
        }
    }

    private void scanFolder(FileEntry fileEntry, ImporterListProvider importerListProvider) {
        File[] files = fileEntry.listFiles();
        int n = files.length;
        for (int i = 0; i < n; ++i) {
            String lowerName;
            File file = files[i];
            if (file == null) continue;
            try {
                // Anything that is not a regular file with a positive length, such as a subfolder
                // or an empty file, is skipped.
                if (!file.isFile() || file.length() <= 0L) continue;
                lowerName = StringUtils.lowerCase(file.getName());
                for (FeatureLoader2 landmarkLoaderBase : (ArrayList<FeatureLoader2>) this.loaders) {
                    try {
                        // A true result stops the loader loop, so each file goes to at most one
                        // loader.
                        if (landmarkLoaderBase.canHandle(importerListProvider, LocalFile.forFile(file), lowerName)) break;
                    }
                    catch (Throwable throwable) {
                        AppLog.logException(this, throwable, "_listFolderLandmarks_UIT");
                    }
                }
            }
            catch (Throwable throwable) {
                AppLog.logException(this, throwable, "_listFolderLandmarks_UIT");
            }
        }
    }

    @Override
    public void onEvent(EventSource2 source, EventArgs eventArgs) {
        if (source == this.placeEvents.placeChanged) {
            Place place = (Place)eventArgs.getValue();
            // Only folder places trigger a scan; other place types are ignored.
            if (place instanceof FolderPlace) {
                this.scanFolder((FileEntry) place.adaptTo(FileEntry.class));
            }
        } else if (source == this.destroyedHandler.explorerDestroyedEvent) {
            AppLog.debugCall(this, "onExplorerDestroyed");
            this.unsubscribe();
        }
    }
}
