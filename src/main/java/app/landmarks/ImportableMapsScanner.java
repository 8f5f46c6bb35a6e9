/*
 * Detects map files in the folder an explorer shows and lists them as an importable group and a
 * calibratable group. The constructor fires the registry's scanner request event so that listeners
 * fill the importers list with MapItemFactory objects. It listens for place changes and explorer
 * destruction only when at least one factory arrives. On each move to a folder place, every
 * visible file is offered to every factory, and the resulting items are split into two name-sorted
 * groups handed to the explorer. When the explorer is destroyed, both listeners are removed.
 */
package app.landmarks;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Detect importable maps
 */
public class ImportableMapsScanner implements EventListener
{
    // Parent
    private final MapImportModule importerRegistry;
    /**
     * Filled by the listeners of scannerRequestEvent while the constructor runs, and read as
     * MapItemFactory instances in findImportables.
     */
    private final ArrayList importers = new ArrayList();
    private final ExplorerController explorer;

    // Event
    private final ExplorerDestroyedHandler explorerEvents;
    private final PlaceEvents folderEvents;

  //--------------------------------------

    /**
     * Constructor
     */
    public ImportableMapsScanner(MapImportModule registry, ExplorerController explorer)
    {
        // parent
        this.importerRegistry = registry;

        // init
        this.explorer = explorer;

        // event
        this.explorerEvents = this.explorer.getListeners();
        this.folderEvents = this.explorer.getContent().getEvents();

        // fire directly
        EventDispatcher.fireEvent(this.importerRegistry.getRegistry().scannerRequestEvent, this.importers);
        // With no factories a folder scan could produce nothing, so no listener is registered at
        // all.
        if (this.importers.size() > 0) {
            this.explorerEvents.explorerDestroyedEvent.addListener(this);
            this.folderEvents.placeChanged.addListener(this, 100);
        }
    }

    /**
     * Release
     */
    private void unregisterListeners()
    {
        // event
        this.explorerEvents.explorerDestroyedEvent.removeListener(this);
        this.folderEvents.placeChanged.removeListener(this);
    }

    //--------------------------------------

    /**
     * Update importables (UI-Thread)
     */
    private void updateImportables(FileEntry folder)
    {
        ArrayList<MapFileItem> calibratables = null;

        // Register the importable item if any
        ArrayList<MapFileItem> importables = this.findImportables(folder, this.importers);
        if (!ArrayUtils.isEmpty(importables))
        {
            // Register importable maps
            ArrayList<MapFileItem> subordinate = null;
            for (MapFileItem importable : importables) {
                if (importable.isImportable()) {
                    if (subordinate == null) {
                        subordinate = new ArrayList<>();
                    }
                    subordinate.add(importable);
                }
            }

            // finish the 'importable' group
            if (!ArrayUtils.isEmpty(subordinate)) {
                Collections.sort(subordinate, new NameComparator());
                this.explorer.setGroupOpt(new ImportableMapsAdapter(this.explorer, subordinate, StringResourceIds.core_explorer_category_importables));
            }

            // Register calibratable maps not already covered by an importable one
            for (MapFileItem importable : importables) {
                if (importable.isCalibratable()) {
                    File file = importable.getFile();

                    boolean unique = true;
                    // With no file, or with no importable group, the item counts as unique.
                    if (file != null && subordinate != null) {
                        for (MapFileItem other : subordinate) {
                            File related = other.getRelatedFile();
                            if (related != null && related.equals(file)) {
                                unique = false;
                                break;
                            }
                        }
                    }

                    // register an 'importable calibratable'
                    if (unique) {
                        if (calibratables == null) {
                            calibratables = new ArrayList<>();
                        }
                        calibratables.add(importable);
                    }
                }
            }

            // finish the 'calibratable' group
            if (!ArrayUtils.isEmpty(calibratables)) {
                Collections.sort(calibratables, new NameComparator());
                this.explorer.setGroupOpt(new ImportableMapsAdapter(this.explorer, calibratables, StringResourceIds.maps_onboard_explorer_group_calibratable));
            }
            // The found list is cleared only after both groups have taken their items, and the
            // groups keep their own separate lists.
            importables.clear();
        }
    }

    /**
     * Getter
     */
    private ArrayList findImportables(FileEntry folder, ArrayList factories)
    {
        // Stays null when no factory accepts any file, so callers test the result with
        // ArrayUtils.isEmpty rather than calling size.
        ArrayList result = null;

        // Register importable maps
        File[] files = folder.listFiles();

        // Each file is offered to every factory, so one file can yield several items, one for each
        // factory that accepts it.
        for (int i = 0, length = files.length; i < length; i++) {
            File file = files[i];
            // Null entries, directories and hidden files are skipped.
            if (file == null || !file.isFile() || file.isHidden())
                continue;

            // get infos
            String fileName = StringUtils.lowerCase(file.getName());

            // iterate
            for (int j = 0, length2 = factories.size(); j < length2; j++) {
                // A factory that throws is logged and skipped, and the scan goes on with the other
                // factories and files. Factories receive the lower-cased file name, so any checks
                // they make on the name see lower case.
                try {
                    // create the item
                    MapFileItem item = ((MapItemFactory) factories.get(j)).createMapItem(file, fileName);
                    if (item != null) {
                        // create storage
                        if (result == null) {
                            result = new ArrayList();
                        }

                        // register item
                        result.add(item);
                    }
                }
                catch (Throwable error)
                {
                    // log exception
                    AppLog.logSilentException(this, error, "doAcceptsAndHandleImportableMapOpt_UIT");
                }
            }
        }
        return result;
    }

    //--------------------------------------

    /**
     * Forward event
     */
    @Override
    public void onEvent(EventSource2 event, EventArgs args)
    {
        if (event == this.folderEvents.placeChanged)
        {
            Place box = (Place) args.getFirstArg();
            // Only folder places are scanned. Any other place leaves the groups unchanged.
            if (box instanceof FolderPlace) {
                this.updateImportables((FileEntry) box.adaptTo(FileEntry.class));
            }
        }
        else if (event == this.explorerEvents.explorerDestroyedEvent)
        {
            // Log event
            AppLog.debugCall(this, "onExplorerDestroyed_UIT");

            // Release
            this.unregisterListeners();
        }
    }
}
