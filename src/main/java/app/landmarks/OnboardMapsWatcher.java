/*
 * Fills the explorer with groups of onboard maps each time it moves to a folder place. On
 * placeChanged it loads the folder through the shared map scanner and holds the folder's lock
 * while it builds groups. Depending on the sort mode, it either splits the maps into static,
 * in-bounds and out-of-bounds groups relative to the map view center, or sorts a copy of all the
 * maps into a single group. Both listeners are removed when the explorer is destroyed.
 */
package app.landmarks;

import java.util.ArrayList;

/**
 * Watch the onboard maps
 */
public class OnboardMapsWatcher implements EventListener
{
    // parent
    private final OfflineMapsExplorer mapsExplorer;
    private final MapsController mapsController;
    private final OnboardMapScanner explorerState;

    // state
    private final ExplorerController explorer;

    // event
    private final ExplorerDestroyedHandler explorerEvents;
    private final PlaceEvents folderEvents;

  //--------------------------------------

    public OnboardMapsWatcher(OfflineMapsExplorer mapsExplorer, ExplorerController explorer)
    {
        // parent
        this.mapsExplorer = mapsExplorer;
        this.mapsController = this.mapsExplorer.getMapsController();
        // Shared through MapsController, so when OfflineMapsExplorer.refresh clears the scanner's
        // current folder, the next load here is affected.
        this.explorerState = this.mapsController.getExplorerState();

        // init
        this.explorer = explorer;

        // event
        this.explorerEvents = this.explorer.getListeners();
        this.explorerEvents.explorerDestroyedEvent.addListener(this);
        this.folderEvents = this.explorer.getContent().getEvents();
        this.folderEvents.placeChanged.addListener(this);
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
     * Forward event (UI-Thread)
     */
    @Override
    public void onEvent(EventSource2 event, EventArgs args)
    {
        if (event == this.folderEvents.placeChanged)
        {
            Place box = (Place) args.getFirstArg();
            if (box instanceof FolderPlace) {
                this.showFolderMaps((FileEntry) box.adaptTo(FileEntry.class));
            }
        }
        else if (event == this.explorerEvents.explorerDestroyedEvent)
        {
            // Log event
            AppLog.debugCall(this, "onExplorerDestroyed");

            // Release
            this.unregisterListeners();
        }
    }

    //--------------------------------------

    /**
     * Show the maps for the given folder
     */
    private void showFolderMaps(FileEntry folder)
    {
        // Get the onboardmaps provider (load it)
        OnboardMapFolder mapFolder = this.explorerState.loadFolder(folder, explorer);
        // A null folder leaves the explorer without any map group.
        if (mapFolder != null) {
            // The lock keeps the folder's map list stable while it is iterated or copied.
            synchronized (mapFolder.getLock()) {
                // guard
                if (!mapFolder.hasMaps())
                    return;

                // filtered collection
                if (this.mapsController.getCollection().getSortMode() == 0) {
                    // Sort mode 0 groups the maps by position. Groups are added in the order
                    // static, in-bounds, out-of-bounds, and only when they are non-empty. Any
                    // other mode gives one flat list sorted by the collection.
                    ArrayList<MapSource> unmapped = new ArrayList<>();
                    ArrayList<MapSource> inbounds = new ArrayList<>();
                    ArrayList<MapSource> outbounds = new ArrayList<>();
                    AltitudePoint position = this.mapsExplorer.getSettings();
                    for (OfflineMapItem item : mapFolder.getMapsIterable()) {
                        // Maps that are not dynamic are never tested against the position and go
                        // to the first group.
                        if (!item.isDynamic()) {
                            unmapped.add(item);
                            continue;
                        }
                        // A dynamic map whose tiles contain the map view center goes to inbounds,
                        // and every other dynamic map goes to outbounds.
                        if (item.isTileValid(position)) {
                            inbounds.add(item);
                        }
                        else {
                            outbounds.add(item);
                        }
                    }

                    // Display unmapped first
                    if (unmapped.size() > 0)
                        this.explorer.setGroupOpt(new FavoriteLayerAdapter(this.mapsExplorer, unmapped, StringResourceIds.maps_onboard_provider_title));

                    // then display the maps under the user position
                    if (inbounds.size() > 0)
                        this.explorer.setGroupOpt(new FavoriteLayerAdapter(this.mapsExplorer, inbounds, StringResourceIds.maps_onboard_explorer_group_inbounds));

                    // finally, display the other maps
                    if (outbounds.size() > 0)
                        this.explorer.setGroupOpt(new FavoriteLayerAdapter(this.mapsExplorer, outbounds, StringResourceIds.maps_onboard_explorer_group_outbounds));
                }
                else {
                    // A copy is sorted, so the order of the folder's own list is left untouched.
                    ArrayList<OfflineMapItem> maps = mapFolder.copyMaps();
                    this.mapsController.getCollection().sortItems(maps);
                    this.explorer.setGroupOpt(new FavoriteLayerAdapter(this.mapsExplorer, maps, StringResourceIds.maps_onboard_provider_title));
                }
            }
        }
    }
}
