/*
 * Plugs KML/KMZ overlay support into the host. A static builder produces the module descriptor for
 * the maps menu, and each instance reacts to scanner requests, overlay import requests and
 * displayed-landmark events. initialize subscribes to three events, and uninitialize removes the
 * same three. Scanner requests get a KmlFileFactory. Overlay requests go to ImportTargetRouter
 * when the app listener is enabled. After landmarks are displayed, a matching .pgd map in the maps
 * root is imported if one exists. The constructor requires module 26 to resolve to a
 * MapImportModule.
 */
package app.landmarks;

import java.io.File;
import java.util.ArrayList;

public class KmlImportModule implements UnloadableModule, ActionHandler, EventListener
	{
	public static ModuleDescriptor createModule(CoreBuilder p_host)
		{ return createModule(p_host,false); }
    /**
     * p_coll switches the menu name between the two labels. The descriptor gets id 33 and receives
     * p_host both as host and as the context later handed to each new module.
     */
    public static ModuleDescriptor createModule(CoreBuilder p_host, boolean p_coll)
        {
		String tmp_getModuleName = p_coll?"KML/KMZ":"KML/KMZ Overlays";
		
		String tmp_desc = "\u2022\u00A0"+ResourceStrings.getString(StringResourceIds.maps_features_display_description_1p,"KMZ/KMZ Overlays (*.kml, *.kmz)");
		if (p_coll)
			{	
			// the collections variant also lists the landmark import and export features
			tmp_desc +=   "\n\u2022\u00A0"+ResourceStrings.getString(StringResourceIds.landmarks_features_import_description_1p,"KML (*.kml / *.kmz)")
						+"\n\u2022\u00A0"+ResourceStrings.getString(StringResourceIds.landmarks_features_export_description_1p,"KML (*.kml / *.kmz)");
			}
		
        return new KmlImportModuleEntry(p_host,
        		33,
        		ResourceStrings.getString(StringResourceIds.core_features_add_support_1p,tmp_getModuleName),
        		p_host)
                .setInfo(MapsMenuModule.MENU_ITEM)
                .setIcon(new IconRowDrawable(
    					ResourceHelper.getDrawable(DrawableIds.app_action_import_24),
    					ResourceHelper.getDrawable(DrawableIds.app_action_map_24)))
                .setTitle(tmp_desc)
                .setSubtitle(HelpUrls.getImportKmxHelpUri());
        }

	// external services (injected or resolved)
	private final MapImportModule importModule;
	private final CoreBuilder context;
	
	private final ImportableMapsEvents registry;
	private final OnboardMapProvider mapStore;
	private final ImportEvents events;
    
    
	public KmlImportModule(CoreBuilder p_host)
		{
		// The cast assumes module 26 is a MapImportModule. The registry and map store are read
		// from it once and stay fixed for this instance.
		importModule = (MapImportModule)p_host.getNavigator().getModuleById(26);
		
		context = p_host;
		registry = importModule.getRegistry();
		mapStore = importModule.getMapStore();
		events = ImportEventsHolder.getInstance();
		}
	
	@Override
	public void initialize(ValueStore p_store, boolean p_databaseCorrupted)
		{
		// Each subscription here is mirrored in uninitialize; dropping one there would keep events
		// reaching an unloaded module.
		registry.scannerRequestEvent.addListener(this);
		events.onImportableKmxOverlays.addListener(this);
		events.afterImportedLandmarksDisplayed.addListener(this);
		}
	
	@Override
	public void uninitialize(ValueStore p_store)
		{
		registry.scannerRequestEvent.removeListener(this);
		events.onImportableKmxOverlays.removeListener(this);
		events.afterImportedLandmarksDisplayed.removeListener(this);
		}
		
	/**
	 * Returns true whenever importWithTarget returns normally, so the result does not report how
	 * the import went.
	 */
	public boolean importOverlays(UiContext p_canvas, OverlayList p_overlays, boolean p_replaceAllowed, Explorer p_explorer, File p_overlaySrcFile)
        {
        new ImportTargetRouter(context, mapStore, p_overlays).importWithTarget(p_canvas, p_overlays.getFolder(), p_replaceAllowed, p_explorer, p_overlaySrcFile);
        return true;
        }
	
	public void onImportableMapSelected(ExplorerController p_context, KmlExplorerFile p_item)
		{
		// A null file is only logged at debug level. Otherwise the file is wrapped as a local file
		// and imported through the calibration importer.
		if (p_item.getFile()!=null)
			new OverlaysCalibrationImporter(context, mapStore).importWithCallback(p_context, LocalFile.forFile(p_item.getFile()));
		else
			AppLog.debugInfo(KmlImportModule.this,"onImportableMapSelected_UIT","File is deleted!");
		}
	
	/**
	 * The candidate path is the maps root path followed by the file name and '.pgd', e.g.
	 * 'trip.kmz' gives a name ending in 'trip.kmz.pgd'. The last existing copy of that path is
	 * then checked. If it exists and a PgdMapProvider module is found, that map is imported. Any
	 * Throwable is only logged, so the caller's map loading continues.
	 */
	private void checkAssociatedMap(UiContext p_canvas, final StorageFile p_mapFile)
		{
		try
			{
			File tmp_potentialCalibrationFile = new File(mapStore.getMapsRoot().getNormalizedPath()+p_mapFile.getName()+".pgd");
			
			// if such a map file exists (the original pgd map), then we use it:
			File tmp_pgdFile = FileUtil2.lastExistingCopy(tmp_potentialCalibrationFile);
			if (tmp_pgdFile.exists())
				{
				// now, try to import the actual map (PGD)
				PgdMapProvider tmp_pgdImporter = context.getNavigator().findModuleByClass(PgdMapProvider.class);
				if (tmp_pgdImporter!=null)
					{
					tmp_pgdImporter.importMapFile(
							p_canvas,
							tmp_pgdFile,
							null);
					}
				}
			else
				{
				AppLog.logValue(this, "associated map file '"+tmp_pgdFile+"' doesn't exist");
				}
			}
		catch(Throwable t)
			{
			// don't interrupt map loading...
			AppLog.logConcern(this, "_doCheckIfAvailableMapsFor_UIT", AppLog.describe(t));
			}
		}
		
	@Override
	public boolean handle(EventSource2 p_canvas, EventArgs p_args)
		{
		// Any other event, or a disabled app listener, makes this return false.
		if (p_canvas==events.onImportableKmxOverlays)
            {
            if (context.getAppListener().isEnabled())
                {
                // Arguments are positional: canvas first, overlays second, and the replace flag
                // found by type. The explorer is at index 4 and the source file at index 5, both
                // null when absent.
                return importOverlays((UiContext)p_args.getFirst(),(OverlayList)p_args.getSecond(),p_args.getOfType(Boolean.class),(Explorer)p_args.getOrDefault(4,null),(File)p_args.getOrDefault(5,null));
                }
            else
                return false;
            }
		else
			return false;
		}
	
	@Override
	public void onEvent(EventSource2 p_canvas, EventArgs p_args)
		{
        // The first argument of a scanner request is the list of factories. Every request appends
        // a new KmlFileFactory to it.
        if (p_canvas==registry.scannerRequestEvent)
			{
			((ArrayList)p_args.getFirst()).add(new KmlFileFactory(KmlImportModule.this));
			}
		else if (p_canvas==events.afterImportedLandmarksDisplayed)
			{
			checkAssociatedMap(
					(UiContext)p_args.getFirst(),
					(StorageFile)p_args.getSecond());
			}
		}
	}
