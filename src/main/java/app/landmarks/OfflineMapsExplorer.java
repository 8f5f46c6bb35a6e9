package app.landmarks;

import android.database.sqlite.SQLiteException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Onboard maps management (explorer panel)
 */
public class OfflineMapsExplorer implements ItemSelectionHandler, PlaceProvider, EventListener
{
    // Properties
    private final ListTaskQueue previewQueue = new ListTaskQueue();
    /**
     * Created lazily in queuePreview and reset to null on release. It is only read or written
     * while holding the previewQueue monitor.
     */
    private WorkerThread previewLoader = null;

    // parent
    private final UiContext context;
    private final ExplorerController explorer;
    private final OnboardMapProvider toolkit;
    private final MapsController mapsController;
    private final FolderNavigator onboardProvider;
    private final FolderExplorer fileProvider;

    // state
    private final NewFolderController mapsCache;
    private final FolderSelectionHandler thumbCache;
    private final MapTransferHandler transferHandler;

    // event
    private final ExplorerDestroyedHandler explorerEvents;

  //--------------------------------------

    /**
     * Constructor
     */
    public OfflineMapsExplorer(OnboardMapProvider toolkit, MapsController controller, ExplorerController explorer, FolderIconResolver importFolderIcon)
    {
        // init
        this.context = explorer.getActivity();
        this.explorer = explorer;

        // parent
        this.toolkit = toolkit;
        this.mapsController = controller;
        this.onboardProvider = this.mapsController.getOnboardProvider();

        // create onboard maps explorer
        this.fileProvider = new FolderExplorer(this.explorer, this.onboardProvider);
        this.fileProvider.setSelectedListener(importFolderIcon);

        // Cache-like helpers created here are released in releaseResources when the explorer is
        // destroyed.
        this.mapsCache = new NewFolderController(this.fileProvider, this.explorer, this.explorer.getOptSelection());

        this.thumbCache = new FolderSelectionHandler(this.toolkit.getMapStore().getDisplayedMaps());

        // create the 'favorites' driver
        this.explorer.addListener(new FavoriteFolders(this.explorer, this.toolkit.getMapStore().getController().getEvents(), "maps", this.fileProvider));

        // watch the folder content
        new OnboardMapsWatcher(this, this.explorer);

        // transfers handler
        this.transferHandler = new MapTransferHandler(this.explorer, this, this.explorer.getSelectionRef());

        // register this object as a Place Provider
        this.explorer.addListener(this);

        // events
        this.explorerEvents = this.explorer.getListeners();
        // The only unregistering path: releaseResources removes this listener and stops the
        // preview thread.
        this.explorerEvents.explorerDestroyedEvent.addListener(this);
    }

    /**
     * Release (UI thread)
     */
    private void releaseResources()
    {
        // Release
        this.explorerEvents.explorerDestroyedEvent.removeListener(this);

        // Release Caches content
        this.mapsCache.close();
        this.thumbCache.close();

        // Release the preview loader queue and stop the WorkerThread
        synchronized (previewQueue) {
            // The queue is cleared and the loader stopped under the same lock as queuePreview, so
            // a preview is never queued to a loader halfway through stopping. notifyAll wakes a
            // loader waiting on the queue so it sees the stop request. A later queuePreview starts
            // a new loader because the field is null again.
            this.previewQueue.clear();
            if (this.previewLoader != null) {
                this.previewLoader.requestStop();
                this.previewLoader = null;
                this.previewQueue.notifyAll();
            }
        }
    }

    //--------------------------------------

    /**
     * Getter
     */
    @Override
    public int getPriority()
    {
        return 50;
    }

    /**
     * Getter
     */
    public MapsController getMapsController()
    {
        return this.mapsController;
    }

    /**
     * Getter
     */
    public MapTransferHandler getTransferHandler()
    {
        return transferHandler;
    }

    /**
     * Getter
     */
    public OnboardMapProvider getToolkit()
    {
        return this.toolkit;
    }

    /**
     * Getter
     */
    public ExplorerController getExplorer()
    {
        return this.explorer;
    }

    /**
     * Refresh the explorer state
     */
    public void refresh()
    {
        // Only clears the scanner's current folder state. refreshExplorer also redraws the
        // explorer.
        this.mapsController.getExplorerState().clearCurrent();
    }

    /**
     * Refreshes the explorer views
     */
    public void refreshExplorer()
    {
        // refresh
        this.mapsController.getExplorerState().clearCurrent();
        this.explorer.refresh();
    }

    /**
     * Getter of the current folder root place
     */
    @Override
    public Place getRootPlace()
    {
        return this.onboardProvider.getCurrentPlace();
    }

    //--------------------------------------
    // Sources navigation
    //--------------------------------------

    /**
     * Create the sources buttons
     */
    @Override
    public ViewSource[] getSources(ExplorerHost host)
    {
        // create the sources buttons
        boolean displayRoot = AppEnvironment.registry.getBoolean("maps.features.offlinemaps.explorer.display_root", false);
        // The root entry is shown only when the registry flag is set. It defaults to false.
        DrawerItemFactory sources = new DrawerItemFactory(this.context.getContext(), this.onboardProvider.getProvider(), displayRoot);
        return sources.buildItems(host, this, ResourceStrings.getString(StringResourceIds.maps_onboard_provider_title));
    }

    /**
     * Custom source support
     */
    @Override
    public boolean canHandle(FileEntry folder)
    {
        // Support only in folder places
        if (this.explorer.getCurrentBox() instanceof FolderPlace)
        {
            // let the onboard maps store to handle this request
            return this.onboardProvider.isRoot(folder);
        }
        // Outside folder places this provider never claims a folder.
        return false;
    }

    @Override
    public void onItemSelected(FileEntry folder)
    {
        // Navigate
        this.onboardProvider.setRoot(folder);

        // Go to the root place
        this.explorer.showPlace(this.onboardProvider.getCurrentPlace());
    }

    //--------------------------------------
    // Maps State and maps management
    //--------------------------------------

    /**
     * Getter
     */
    public boolean containsItem(MapSource map)
    {
        return this.mapsController.containsItem(map);
    }

    /**
     * Getter
     */
    public AltitudePoint getSettings()
    {
        return this.mapsController.getSettings();
    }

    /**
     * Show the map at the given index
     */
    public void showMapAt(OfflineMapItem item, int idx)
    {
        this.mapsController.openMap(this.explorer, item, idx);
    }

    /**
     * Remove the (selected) item
     */
    public void removeItem(MapSource map)
    {
        // push map back to the map view
        this.mapsController.addItem(map);

        // update explorer state
        this.explorer.closeView();
    }

    /**
     * Forward an action to the maps module
     */
    public void showMap(Object action)
    {
        // event
        this.mapsController.dispatchEvent(this.explorer, action);
    }

    //--------------------------------------
    // Maps management (actions)
    //--------------------------------------

    /**
     * Displays all the maps
     */
    public void displayAllMaps(ArrayList mapsItems, boolean searchCapped)
    {
        // Define the action to be performed
        DisplayAllMapsAction action = new DisplayAllMapsAction(this, mapsItems, searchCapped);

        // Create the progress dialog
        ProgressDialog progress = new ProgressDialog(this.explorer.getActivity(), ResourceStrings.getAllOf(StringResourceIds.core_button_display), "MultipleOnboardMapsDisplayed");

        // Execute the action
        progress.runAction(action);
    }

    /**
     * Displays all the maps
     */
    public void doDisplayAllMaps(ProgressDialog progress, ArrayList mapsItems, boolean searchCapped)
    {
        // State
        boolean attached = false, postUpdate = false, pendingUpdate = false, firstAttach = true;

        // loop on selected items
        int length = mapsItems.size();
        // Flags: attached is set once a map supplied a center, firstAttach until the first map is
        // displayed, postUpdate when anything was displayed, and pendingUpdate when a map was
        // skipped as not ready.
        for (int i = 0; i < length; i++)
        {
            OfflineMapItem item = (OfflineMapItem) mapsItems.get(i);

            // Try to display the map near the user position
            try {
                // File item rejected
                if (!item.canDisplay(searchCapped))
                    continue;

                // Not ready
                if (!item.isReady()) {
                    // Maps that are not ready are skipped. If nothing at all gets displayed, this
                    // flag triggers onPageLoaded after the loop.
                    pendingUpdate = true;
                    continue;
                }

                // Log update
                progress.lookup(item.getDisplayName());

                // Mark as changed
                postUpdate = true;

                // Content (only the first located map gives a center)
                Coordinate settings = null;

                // Update settings (If not yet attached)
                if (!attached) {
                    // Only the first map with a non-null center supplies one, and later maps get
                    // null. A map without a center leaves attached false, so the next map is
                    // tried. Example: for ready maps A (no center), B and C, A gets null, B gets
                    // its center and C gets null.
                    settings = item.getTileInfo();

                    // Attached flag switch state
                    if (settings != null) {
                        attached = true;
                    }
                }

                // First attachment
                if (firstAttach) {
                    // The first displayed map uses mode 1 when searchCapped and 0 otherwise. Every
                    // later map uses 1.
                    if (searchCapped)
                        item.displayWithProgress(settings, 0.0, 1, progress);
                    else
                        item.displayWithProgress(settings, 0.0, 0, progress);
                    // Cleared even when settings is null, so only one map ever takes the
                    // first-display path.
                    firstAttach = false;

                    // Continue the Maps display loop
                    continue;
                }

                // Default attachment
                item.displayWithProgress(settings, 0.0, 1, progress);
            }
            catch (Throwable error) {
                // Log error
                AppLog.debugValue(this, "_doDisplayAllMaps", ResourceStrings.getString(StringResourceIds.core_toolkit_error) + ": \"" + item + "\" \n" + AppLog.describe(error));

                // Report the errors not coming from the file reading
                if (!(error instanceof IOException) && !(error instanceof SQLiteException)) {
                    // Log error event
                    AppLog.logException(this, error, "_doDisplayAllMaps");
                }
            }
        }

        //
        // Finalize
        //

        // Update explorer UI
        if (postUpdate) {
            // The explorer refresh is run through the progress dialog once, after all maps, rather
            // than per map.
            progress.addCompletionListener(new RefreshTask2(Objects.requireNonNull(this.explorer), this));
        }
        else if (pendingUpdate) {
            try {
                // Reached only when no map was displayed but some were not ready. A CoreException
                // here is ignored.
                this.mapsController.getStore().showDialog(progress.getHost());
            }
            catch (CoreException error) {
                // IGNORE
            }
        }
    }

    /**
     * Delete map and reflect changes
     */
    public void deleteMap(OfflineMapItem item)
    {
        // delete
        try {
            // clipboard
            this.transferHandler.forget(item);

            // Remove map item (UI)
            this.removeItem(item);

            // Remove item from cache
            ItemCache2.remove(item.getKey());

            // delete the map file
            item.delete(this);
        }
        catch (Throwable error) {
            // handleError returns false for errors it does not handle, and only those are logged.
            // Any failure skips the remaining delete steps, but refreshExplorer below still runs.
            if (!ErrorHandler.handleError(this.explorer.getActivity(), error)) {
                AppLog.logSilentException(this, error, "deleteMap");
            }
        }

        // update explorer state
        this.refreshExplorer();
    }

    //--------------------------------------

    /**
     * Queue a preview task
     */
    public void queuePreview(BitmapLoader loader)
    {
        // serialize to background thread
        synchronized (this.previewQueue) {
            // The worker thread starts on the first queued preview. It keeps running until
            // releaseResources requests a stop.
            if (this.previewLoader == null) {
                this.previewLoader = new WorkerThread(this.previewQueue, "FileBasedMapPreviewLoader", 0);
                this.previewLoader.start();
            }
            this.previewQueue.offer(loader);
            // Wakes a loader waiting on the queue so the new task is picked up.
            this.previewQueue.notifyAll();
        }
    }

    //--------------------------------------

    /**
     * Forward event
     */
    @Override
    public void onEvent(EventSource2 event, EventArgs args)
    {
        if (event == this.explorerEvents.explorerDestroyedEvent)
        {
            // Log event
            AppLog.debugCall(this, "onExplorerDestroyed");

            // Release resources
            this.releaseResources();
        }
    }
}
