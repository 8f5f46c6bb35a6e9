/*
 * Map-import module that owns the importable-maps event registry used by format modules such as
 * KmlImportModule, and exposes the onboard map store. Its constructor resolves modules 24 and 30,
 * attaches an overlay metadata handler to the displayed maps, and keeps the controller's explorer
 * events. After initialize, each explorer creation spawns a new ImportableMapsScanner for that
 * explorer.
 */
package app.landmarks;

public class MapImportModule implements BasicModule, EventListener
	{
	// internal services
	private final ImportableMapsEvents registry = new ImportableMapsEvents();
	
	// external services (injected or resolved)
	private final OnboardMapProvider mapStore;
	private final MapsMenuModule mapModule;
	private final ExplorerEvents eventSource;
	
	
	public static ModuleDescriptor createModule(CoreBuilder p_host)
		{ return new MapImportModuleEntry(p_host,
				26,
				"mbGenImportMapsModule",
				p_host).setInfo(MapsMenuModule.MENU_ITEM); }
 	
 	public MapImportModule(CoreBuilder p_host)
 		{
		// Module 24 must be an OnboardMapProvider, or the cast throws.
		mapStore = (OnboardMapProvider)p_host.getNavigator().getModuleById(24);
		
		// make sure module #30 is loaded as well
		p_host.getNavigator().getModuleById(30);
		
		mapModule = mapStore.getMapStore();
		
 		// provide overlay metadata...
		new OverlayMetadataHandler(
				mapModule.getDisplayedMaps());
		
 		// Only the explorerCreated event is subscribed, in initialize.
 		eventSource = mapModule.getController().getEvents();
 		}
 		
	@Override
	public void initialize(ValueStore p_store, boolean p_databaseCorrupted)
		{
		eventSource.explorerCreated.addListener(this);
		}
	
	
	public ImportableMapsEvents getRegistry()
		{ return registry; }
	
	public MapsMenuModule getMapModule()
		{ return mapModule; }
	public OnboardMapProvider getMapStore()
		{ return mapStore; }
	
	
	@Override
	public void onEvent(EventSource2 p_canvas, EventArgs p_args)
		{
		if (p_canvas==eventSource.explorerCreated)
			{
			AppLog.debugCall(this, "onExplorerCreated_UIT");
			ExplorerController tmp_explorer = (ExplorerController)p_args.getFirst();
			// delay creation of the scanner until an explorer is created!
			new ImportableMapsScanner(MapImportModule.this,tmp_explorer);
			}
		}
	}
