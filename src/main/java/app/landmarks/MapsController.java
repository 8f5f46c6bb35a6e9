/*
 * Central controller for onboard maps. It builds the folder navigator over known map folders,
 * keeps the sort order, and connects explorers to the map view. The constructor restores the
 * navigator and sort state from preferences, then listens for new explorers and for settings being
 * saved. Each new explorer gets its own OfflineMapsExplorer, and each save writes the navigator
 * state under the key 'Maps' along with the sort order. The remaining methods forward calls to the
 * map view or to the maps module.
 */
package app.landmarks;

import java.util.Objects;

/**
 * Controller for maps
 */
public class MapsController implements EventListener
{
    // Properties
    private final CoreBuilder context;

    // State
    private final MapCanvasView mapsService;
    private final MapsMenuModule mapsProvider;
    private final OnboardMapProvider explorerToolkit;
    private final FolderNavigator onboardProvider;
    private final SortOrder mapsCollection;

    // Event
    private final ExplorerEvents eventHub;
    private final SettingsEvents folderEvents;

  //--------------------------------------

    /**
     * Constructor
     */
    public MapsController(CoreBuilder context, OnboardMapProvider explorerToolkit)
    {
        // init
        this.context = context;

        // service
        this.mapsService = context.getViewport().getMapNavigation();

        // provider
        this.mapsProvider = explorerToolkit.getMapStore();

        // toolkit
        this.explorerToolkit = explorerToolkit;

        // state
        PrefStore prefs = context.getSettings().getPrefStore();
        // The navigator is restored from preferences before any explorer exists, so the first
        // OfflineMapsExplorer already sees the saved root.
        this.onboardProvider = this.createOnboardProvider(prefs);
        this.mapsCollection = new SortOrder();
        // Loaded here from the same preference store that onEvent later saves it to.
        this.mapsCollection.load(prefs);

        // Filter binder
        new MapsFilterBinder(this.mapsProvider, this.onboardProvider);

        // evt
        this.eventHub = this.mapsProvider.getController().getEvents();
        // The listeners are registered only after every field that onEvent reads has been set.
        this.eventHub.explorerCreated.addListener(this);

        // event
        this.folderEvents = context.getSettings().getEvents();
        this.folderEvents.beforeSettingsSavedEvent.addListener(this);
    }

    /**
     * Create the sources of maps
     */
    private FolderNavigator createOnboardProvider(PrefStore prefs)
    {
        // register storage
        StorageIndex index = new StorageIndex(AppEnvironment.paths.getCacheManager());

        // register folders
        index.addLabels("alpinequest/maps", ResourceStrings.getString(StringResourceIds.maps_offline_provider_address_aq));

        // Several storage paths share one label, so map folders found under any of them are shown
        // under the same name.
        index.addLabels("OfflineMaps/maps", ResourceStrings.getString(StringResourceIds.maps_offline_provider_address_aq));
        index.addLabels("Android/data/example.alpinequest.free/files/maps", ResourceStrings.getString(StringResourceIds.maps_offline_provider_address_aq));
        index.addLabels("Android/data/example.alpinequest.full/files/maps", ResourceStrings.getString(StringResourceIds.maps_offline_provider_address_aq));

        index.addLabels("Android/data/net.example.offlinemaps/files/maps", ResourceStrings.getString(StringResourceIds.maps_offline_provider_address_aq));
        index.addLabels("Android/data/net.example.offlinemapsplus/files/maps", ResourceStrings.getString(StringResourceIds.maps_offline_provider_address_aq));

        // Both spellings of the downloads folder get the downloads label.
        index.addLabels("Downloads", ResourceStrings.getString(StringResourceIds.core_explorer_address_downloads));
        index.addLabels("Download", ResourceStrings.getString(StringResourceIds.core_explorer_address_downloads));

        // create provider
        FolderNavigator navigator = new FolderNavigator(index, ResourceStrings.getString(StringResourceIds.maps_onboard_provider_title), this.explorerToolkit.getMapsRoot());
        navigator.setNavigable(false);
        // The 'Maps' key must match the one that onEvent passes to saveState.
        navigator.restoreState(prefs, "Maps");

        return navigator;
    }

    /**
     * Create the import icon resolver
     */
    private FolderIconResolver createImportFolder()
    {
        // A new resolver is built for each explorer. It registers an import overlay icon for the
        // folder name given by the resource string, under the 'maps' subpath of the app paths.
        FileEntry importFolder = new FileEntry(AppEnvironment.paths.getSubPath("maps", false));
        FolderIconResolver iconResolver = new FolderIconResolver(importFolder);
        iconResolver.register(ResourceStrings.getString(StringResourceIds.maps_onboard_import_folder_name), DrawableRes.atk_toolkit_explorer_cell_folder_overlay_import_36, 0);
        return iconResolver;
    }

    //--------------------------------------

    /**
     * Getter
     */
    public OnboardMapScanner getExplorerState()
    {
        return this.explorerToolkit.getLocalMapIndex();
    }

    /**
     * Getter
     */
    public SortOrder getCollection()
    {
        return this.mapsCollection;
    }

    /**
     * Getter
     */
    public FolderNavigator getOnboardProvider()
    {
        return this.onboardProvider;
    }

    /**
     * Forward an action to the maps module
     */
    public void dispatchEvent(Explorer explorer, Object action)
    {
        this.mapsProvider.showPlace(explorer, action);
    }

    /**
     * Getter
     */
    public OnboardMapProvider getStore()
    {
        return this.explorerToolkit;
    }

    /**
     * Getter
     */
    public AltitudePoint getSettings()
    {
        // Returns the map view's current center. OnboardMapsWatcher uses this point to split
        // dynamic maps into in-bounds and out-of-bounds groups.
        return this.mapsService.getCenter();
    }

    /**
     * Check presence
     */
    public boolean containsItem(MapSource map)
    {
        return this.mapsService.containsMap(map);
    }

    /**
     * Add an item
     */
    public void addItem(MapSource map)
    {
        // Sets the given map as the map view's main map. OfflineMapsExplorer.removeItem calls this
        // before it closes the explorer view.
        this.mapsService.setMainMap(map);
    }

    /**
     * Open the map at the given index
     */
    public void openMap(Explorer explorer, OfflineMapItem item, int idx)
    {
        // Create listener
        MapSelectionListener listener = new MapSelectionListener(this, item);

        // Open
        this.mapsProvider.getSubmenu().displayMap(explorer.getActivity(), item, idx, listener, new RefreshTask2(Objects.requireNonNull(explorer), this));
    }

    //--------------------------------------

    /**
     * Forward event
     */
    @Override
    public void onEvent(EventSource2 event, EventArgs args)
    {
        if (event == this.eventHub.explorerCreated)
        {
            AppLog.debugCall(this, "onExplorerCreated");
            // Each created explorer gets a new OfflineMapsExplorer with a fresh import icon
            // resolver. The instance is not stored here because its constructor registers it as a
            // listener on the explorer.
            ExplorerController explorer = (ExplorerController) args.getFirstArg();
            new OfflineMapsExplorer(this.explorerToolkit, this, explorer, this.createImportFolder());
        }
        else if (event == this.folderEvents.beforeSettingsSavedEvent)
        {
            PrefStore prefs = (PrefStore) args.getFirstArg();
            // Written just before settings are saved, so the next constructor run restores the
            // same root and sort order.
            this.onboardProvider.saveState(prefs, "Maps");
            this.mapsCollection.save(prefs);
        }
    }
}
