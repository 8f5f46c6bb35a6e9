/*
 * Module that wires landmark import and export into the app. initialize subscribes it to the
 * exporters-requested event, the explorer-created event and the messenger's stream target. Each
 * new explorer gets a LandmarkFolderScanner fed with the importers gathered by firing
 * importersEvent, exporter requests are forwarded on exportersEvent, and incoming streams are
 * offered to the same importers to decide whether this module claims them. Other code takes part
 * by listening on the ImportExportEvents returned from getLandmarkList.
 */
package app.landmarks;

import java.util.ArrayList;
import java.util.Iterator;

public class LandmarksIoModule
implements BasicModule,
ActionHandler,
EventListener {
    private final ImportExportEvents importExportEvents = new ImportExportEvents();
    private final OfflineLandmarkSource landmarkSource;
    private final LandmarksPlugin plugin;
    private final CoreBuilder core;
    private final Messenger messenger;
    private final LandmarkEvents landmarkEvents;
    private final ExplorerEvents explorerEvents;

    public LandmarksIoModule(CoreBuilder coreBuilder) {
        // The module with id 40 is cast to OfflineLandmarkSource, and the rest of the constructor
        // takes the plugin and event sources from it, so that module must exist before this one is
        // built.
        this.landmarkSource = (OfflineLandmarkSource) coreBuilder.getNavigator().getModuleById(40);
        this.plugin = this.landmarkSource.getSettings();
        this.core = coreBuilder;
        this.messenger = coreBuilder.getMessenger();
        this.landmarkEvents = this.plugin.getLandmarkEvents();
        this.explorerEvents = this.plugin.getSelector().getEvents();
    }

    public static ModuleDescriptor create(CoreBuilder coreBuilder) {
        // Registered under id 43 and the given name; the module itself is built through
        // LandmarksModuleProvider.createModule.
        return new LandmarksModuleProvider(coreBuilder, 43, "mbGenIoLandmarksModule", coreBuilder).setInfo(LandmarksPlugin.SUBMENU_ITEM);
    }

    @Override
    public void initialize(ValueStore valueStore, boolean flag) {
        this.landmarkEvents.exportersRequested.addListener(this);
        this.explorerEvents.explorerCreated.addListener(this, 100);
        this.messenger.streamTarget.addListener(this, 51);
    }

    public ImportExportEvents getLandmarkList() {
        return this.importExportEvents;
    }

    public CoreBuilder getContext() {
        return this.core;
    }

    public LandmarksPlugin getDataModel() {
        return this.plugin;
    }

    public OfflineLandmarkSource getDecorators() {
        return this.landmarkSource;
    }

    private ArrayList collectImporters() {
        ArrayList imports = new ArrayList();
        // Listeners of importersEvent add their loaders to this list during the dispatch, so an
        // empty result means no importer is registered.
        EventDispatcher.fireEvent(this.importExportEvents.importersEvent, imports);
        return imports;
    }

    private boolean handleIntent(StorageFile storageFile, String name, byte[] data) {
        AppLog.debugProperty(this, "_doHandleIntent_UIT");
        boolean handled = false;
        try {
            ArrayList arrayList = this.collectImporters();
            Iterator iterator = arrayList.iterator();
            while (iterator.hasNext()) {
                FeatureLoader2 landmarkLoaderBase = (FeatureLoader2)iterator.next();
                try {
                    // When a name is given, only the name check decides and the content is not
                    // examined; otherwise the data must be non-null and its content recognised.
                    // The first importer that matches ends the search with true.
                    if (name != null) {
                        if (!landmarkLoaderBase.isSupportedName(storageFile, name)) continue;
                        handled = true;
                        return handled;
                    }
                    if (data == null || !landmarkLoaderBase.isSupportedContent(storageFile, data)) continue;
                    handled = true;
                    return handled;
                }
                catch (CoreException coreException) {
                    return true;
                }
                catch (Throwable throwable) {
                    if (ErrorHandler.handleError(this.core.getContext(), throwable)) return true;
                    Dialogs.showOkMessageDialog(this.core.getContext(), ResourceStrings.getString(StringResourceIds.core_toolkit_error_intent_input_s), (CharSequence) null, AppLog.describe(throwable));
                    return true;
                }
            }
        }
        catch (Throwable throwable) {
            AppLog.logSilentException(this, throwable, "_doHandleIntent_UIT");
        }
        return false;
    }

    @Override
    public void onEvent(EventSource2 source, EventArgs eventArgs) {
        if (source == this.explorerEvents.explorerCreated) {
            AppLog.debugCall(this, "onExplorerCreated");
            LandmarkExplorer landmarkExplorer = (LandmarkExplorer)eventArgs.getValue();
            LandmarkImporter landmarkImporter = new LandmarkImporter(this.core, this.plugin, this.landmarkSource);
            new LandmarkFolderScanner(landmarkExplorer, this.plugin, landmarkImporter, this.collectImporters());
        } else if (source == this.landmarkEvents.exportersRequested) {
            // Exporter requests are re-fired on this module's own exportersEvent with the same
            // registry, in arguments of their own (a dispatch recycles its arguments, and the
            // listeners after this one still read the registry).
            EventDispatcher.fireEvent(this.importExportEvents.exportersEvent, eventArgs.getValue());
        }
    }

    @Override
    public boolean handle(EventSource2 source, EventArgs eventArgs) {
        boolean returnValue = false;
        if (source == this.messenger.streamTarget) {
            // The event carries the file as its value, the name second and the raw bytes third;
            // the boolean result of handleIntent is this handler's answer.
            String name = (String)eventArgs.getSecond();
            byte[] data = (byte[])eventArgs.getThird();
            returnValue = this.handleIntent(eventArgs.getValue(StorageFile.class), name, data);
        }
        return returnValue;
    }

}
