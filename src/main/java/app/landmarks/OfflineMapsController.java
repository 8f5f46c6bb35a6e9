package app.landmarks;

import omp3.GenReadMapsModule;
import omp3.ZipMapModule;

/**
 * The start of the offline maps app: shows the CoreScreen splash, whose loader thread builds
 * OfflineMapsApp and registers the app's modules.
 */
public class OfflineMapsController implements CoreFactory, EventListener {
	private final MapActivityBase activity;
	private CoreBuilder core = null;

	public OfflineMapsController(MapActivityBase activity) {
		this.activity = activity;
		// Read by static initializers and by CoreBuilder.attachTo, so they are set before loading.
		AppEnvironment.uniqueSet.add("Core.PushSettings");
		AppEnvironment.uniqueSet.add("Core.GoogleMapsLimitations");
		AppEnvironment.uniqueSet.add("Core.LocationFormat.Importer");
		AppEnvironment.uniqueSet.add("Landmarks.Features.DynamicProfile");
		AppEnvironment.uniqueSet.add("Elevations.AutoDownload");
		AppEnvironment.uniqueSet.add("Search.Geocoding");
		AppEnvironment.uniqueSet.add("DisplaySupportOnPlayMessage");
		AppEnvironment.uniqueSet.add("DisplayAlpineQuestMessage");
		new CoreScreen(activity, this, DrawableIds.app_complete_logo_272);
	}

	@Override
	public CoreBuilder createCore(MapActivityBase activity, ValueStore status) {
		return new OfflineMapsApp(activity, status, activity.getPackageName()).attachTo(status);
	}

	@Override
	public void initFeatures(CoreBuilder core, ValueStore status) {
		ModuleManager modules = core.getNavigator();
		// The core ends with its activity (onEvent).
		this.core = core;
		this.activity.getMessenger().shutdownEvent.addListener(this);
		modules.addModule(MapsMenuModule.createDescriptor(core));
		modules.addModule(LandmarksPlugin.create(core));
		modules.addModule(GeolocationManager.createDescriptor(core));
		modules.addModule(OrientationController.createModuleDescriptor(core));
		modules.addModule(SearchPlugin.create(core));
		modules.addModule(NavigationManager.createMenuItem(core));
		modules.addModule(MapPrintFeature.createFeatureFactory(core));
		modules.addModule(GridFeature.createFactory(core));
		modules.addModule(OnlineMapsManager.create(core));
		modules.addModule(AreaDownloaderFeature.create(core));
		modules.addModule(ChinaOffsetToggle.create(core));
		modules.addModule(ElevationLayer2.createDescriptor(core));
		modules.addModule(OnboardMapProvider.describe(core));
		modules.addModule(GenReadMapsModule.createDescriptor(core));
		modules.addModule(MapImportModule.createModule(core));
		modules.addModule(PgdMapProvider.createSupportEntry(core, false));
		modules.addModule(MapsCalibrationFeature.createDescriptor(core));
		modules.addModule(KmlImportModule.createModule(core));
		modules.addModule(GeoPkgMapLoader.buildMapType(core));
		modules.addModule(MbTileMapLoader.buildMapType(core));
		modules.addModule(OzfMapType.createDescriptor(core));
		modules.addModule(QctMapFormat.createDescriptor(core));
		modules.addModule(ZipMapModule.createDescriptor(core));
		modules.addModule(new LandmarkSelectorFactory(core, 40, StringResourceIds.landmarks_offline_provider_title, core));
		modules.addModule(LandmarkFeature.createFactory(core));
		modules.addModule(LandmarksIoModule.create(core));
		modules.addModule(AutoTargetModule.create(core));
		modules.addModule(GpxExportProvider.createGpxItem(core));
		modules.addModule(GpxFeature.createFeature(core));
		modules.addModule(KmlFeature.createDescriptor(core));
		modules.addModule(CsvTsvFeature.createFeature(core));
		modules.addModule(ExportFeature.createFeature(core));
		modules.addModule(LocFeature.createDescriptor(core));
		modules.addModule(OziFeature.createOziFeature(core));
		modules.addModule(ShapeFeature.createShapeFeature(core));
		modules.addModule(OfflineMapsFeature.create(core));
		modules.addModule(CustomMapsBrowser.createDescriptor(core));
		modules.addModule(AutoRoutingFeature.createMenuItem(core));
		modules.addModule(LandmarksFeature.createFeature(core));
		modules.addModule(IapFeature.createFeature(core));
	}

	/**
	 * The activity is destroyed: its core leaves the process-wide events it joined, so that the core
	 * of a next start in the same process is the only one to answer them. The KML modules leave the
	 * import events through their own uninitialize (that of the other unloadable modules would also
	 * drop what the user saved with them, such as the print entry of the user menu); the listeners
	 * of the other modules are removed here. The map items its loaders cached (ItemCache2) are bound
	 * to this core, so they leave the cache: the next core reads the map files again.
	 */
	@Override
	public void onEvent(EventSource2 source, EventArgs args) {
		ModuleManager modules = this.core.getNavigator();
		modules.getModuleByClass(KmlFeature.class).uninitialize(ProgressDialog.createNoOp());
		modules.getModuleByClass(KmlImportModule.class).uninitialize(ProgressDialog.createNoOp());
		ExplorerController.explorerCreatedEvent.removeListener(modules.getModuleByClass(MapsMenuModule.class).getController());
		LandmarksPlugin landmarks = modules.getModuleByClass(LandmarksPlugin.class);
		LandmarkExplorer.EXPLORER_CREATED_EVENT.removeListener(landmarks.getSelector());
		LandmarkNotifier.getEvents().afterModified.removeListener(landmarks.getMenus());
		LandmarkNotifier.getEvents().beforeDeleted.removeListener(landmarks.getMenus());
		LandmarkNotifier.getEvents().afterModified.removeListener(modules.getModuleByClass(LandmarksFeature.class));
		LandmarkNotifier.getEvents().afterCreated.removeListener(modules.getModuleByClass(LandmarkFeature.class));
		IapFeature iap = modules.getModuleByClass(IapFeature.class);
		CatalogExplorerPage.catalogExplorerCreated.removeListener(iap);
		CatalogExplorerPage.catalogExplorerCreated.removeListener(iap.listAdapter);
		AppLogger.uninstall();
		ItemCache2.clear();
		this.activity.getMessenger().close();
	}
}
