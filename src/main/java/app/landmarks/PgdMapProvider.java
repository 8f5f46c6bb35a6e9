package app.landmarks;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Module that finds, opens and deletes PGD maps, and imports files opened with a .pgd extension.
 */
public class PgdMapProvider implements BasicModule, ActionHandler
{
	private final CoreBuilder context;
	final OnboardMapProvider layerStore;
	private final MapCanvasView layerRegistry;
	private final PgdMapLoader loader;
	private final MapsMenuModule settings;

    /**
     * 30 is the preferred module id given to PgdSupportEntry.
     */
    public static ModuleDescriptor createSupportEntry(CoreBuilder context, boolean forced)
    {
        return new PgdSupportEntry(context, 30, ResourceStrings.getString(StringResourceIds.core_features_add_support_1p, "PGD"), forced, context)
                .setInfo(MapsMenuModule.MENU_ITEM)
                .setIcon(new IconRowDrawable(ResourceHelper.getDrawable(DrawableRes.app_action_map_24)))
                .setTitle("\u2022\u00A0"+ResourceStrings.getString(StringResourceIds.maps_features_display_description_1p, "PGD (*.pgd)"));
    }

	public PgdMapProvider(CoreBuilder context)
	{
		// The session store entry must already be an OnboardMapProvider, or construction fails
		// here.
		this.layerStore = (OnboardMapProvider)context.getNavigator().getModuleById(24);
        this.settings = this.layerStore.getMapStore();
		this.context = context;
		this.layerRegistry = this.context.getViewport().getMapNavigation();
this.loader = new PgdMapLoader(this);
	}
		
	//inner interface BasicModule
		
	@Override
	public void initialize(ValueStore configSettings, boolean userEnabledOrKeptModule)
	{
		// register this map provider for map file discovery
		this.layerStore.getLocalMapIndex().addAcceptor(new PgdFileHandler(this.loader));
		
		// create helper classes to display restored maps
		new PgdRestoreListener(this, this.layerRegistry, this.context.getPagesController());
		
		// enable PGD map metadata display/fill
		new PgdMetadataFiller(this.layerStore.getPendingTasks(), this.settings.getDisplayedMaps());
		
		// listen to any file opened
		this.context.getMessenger().fileTarget.addListener(this, 50);
	}
	
	//-----
	
	public OnboardMapScanner getLayerSet()
	{
		return this.layerStore.getLocalMapIndex();
	}
	
	public PgdMapLoader getLoader()
	{
		return this.loader;
	}
	
	/**
	 *   Removes all channels of this map from the in-memory cache and from the explorer.
	 *   Also deletes the PGD file after that.
	 *   
	 *   @param fileSet the file set of the PGD map to delete
	 */
	public void deleteMap(OfflineMapsExplorer parent, MapFile fileSet)
	{
		// Maps leave the explorer and item cache first, then the header cache, then the disk. An
		// error skips the remaining steps.
		try
		{
			ArrayList channels = fileSet.getChannels();
			for( int i=0; i<channels.size(); ++i )
			{
				RasterChannel channel = (RasterChannel)channels.get(i);
				// Same key as PgdMapLoader.resolveMap. Without a match, cached maps of the deleted
				// file would stay.
				String mapLabel = RasterChannelFactory.joinWithIndex(fileSet.getLabel(), channel.getBandCount());
				OfflineMapItem mapTile = ItemCache2.get(mapLabel, PgdMap.class);
				if( mapTile != null )
				{
					PgdMap map = (PgdMap)mapTile;
					
					parent.getTransferHandler().forget(map);
					parent.removeItem(map);
					
					// remove it from the cache too
					ItemCache2.remove(mapLabel);
				}
			}
			
			// remove now from in-memory load cache
			MultichannelFileCache.evict(fileSet.getLabel());
			
			// remove the file from the disk
			FileUtil2.deleteFile(fileSet.getFile());
			fileSet.saveTo(null);
		}
		catch( Throwable ex )
		{
			if( !ErrorHandler.handleError(parent.getExplorer().getActivity(), ex) )
			{
				AppLog.logSilentException(this, ex, "deleteMap");
			}
		}
		
		// Runs even after an error, so the explorer shows what was actually removed.
		parent.refreshExplorer();
	}
	
	public void displayMap(final PgdMap map, final Coordinate originPoint, final double odometerTravel, final int currentPlaceIcon)
	{
		PgdPainter mapLayer = new PgdPainter(map);
		this.layerStore.addMap(mapLayer, originPoint, odometerTravel, currentPlaceIcon);
	}
	
	public void displayMapWithProgress(final PgdMap map, final Coordinate originPoint, final double odometerTravel, final int currentPlaceIcon, ValueStore progress)
	{
		PgdPainter mapLayer = new PgdPainter(map);
		this.layerStore.addMapWithProgress(mapLayer, originPoint, odometerTravel, currentPlaceIcon, progress);
	}
	
	/**
	 *   Loads a PGD file and displays its maps
	 *   @return true if the file contains at least one map
	 */
	public boolean importMapFile(final UiContext uiContext, File pgdFile, final Task gpsTask) throws IOException
	{
		// Returns false only when the file has no displayable maps. I/O errors propagate to the
		// caller.
		boolean handled = false;
		
		ArrayList maps = this.loader.loadMaps(pgdFile);
		if( maps.size() > 0 )
		{
			// ask the user to select a channel to display
			final ItemSelectListener selectListener = new MapSelectionHandler(this, maps, gpsTask);
			// With several maps the user picks one or "All". A single map is shown at once.
			if( maps.size() != 1 )
			{
				AllMapsButtonListener allMaps = new AllMapsButtonListener(this, this, uiContext, maps, gpsTask);
				ActionDialog dialog = new ActionDialog(uiContext.getContext());
				dialog.setCancelButton();
				dialog.setClearSelection();
				dialog.setStyle(StyleRes.atk_framework_group_default);
				// "All" shows every map through a progress dialog, not through selectListener.
				dialog.setNeutralButton(StringResourceIds.core_button_all, allMaps);
				for( int i=0; i<maps.size(); ++i )
				{
					PgdMap map = (PgdMap)maps.get(i);
					dialog.addItem(i, map.getDisplayName(), DrawableRes.app_action_maps_layers_24);
				}
				
				// show the dialog then display the user selected map
				dialog.show(selectListener, pgdFile.getName());
			}
			else
			{
				// Null dialog and item are passed, because the handler uses only the index.
				selectListener.onItemSelected_UIT(null, null, 0);			// automatically select the unique channel of this document and display it
			}
			
			handled = true;
		}
		
		return handled;
	}

	void showAllMapsDialog(UiContext activity, ArrayList maps, Task gpsTask)
	{
		AllMapsDisplayer displayer = new AllMapsDisplayer(this, maps);
		new ProgressDialog(activity, StringResourceIds.core_button_all, "AllPgdMapsDisplayer").runAction(displayer, gpsTask);
	}
	
	// ------------------------------------------------------------------------
	
	private boolean importFileIfPgd(File file, String ext)
	{
		boolean importRequested = false;
		
		try
		{
			if( StringUtils.equalsIgnoreCaseNullSafe(ext, ".pgd") )
			{
				// import this PGD file directly
				importRequested = this.importMapFile(this.context.getUiContext(), file, null);
			}
		}
		catch( Throwable ex )
		{
			if( !ErrorHandler.handleError(this.context.getUiContext(), ex) )
			{
				Dialogs.showOkMessageDialog(this.context.getUiContext(), ResourceStrings.getString(StringResourceIds.core_toolkit_error_intent_input_s), null, AppLog.describe(ex));
			}
			
			// After an error the file still counts as handled, because the message has already
			// been shown.
			importRequested = true;
		}
		
		return importRequested;
	}
	
	//inner interface ActionHandler
	
	@Override
	public boolean handle(final EventSource2 source, final EventArgs args)
	{
		if( source == this.context.getMessenger().fileTarget )
		{
			File file = args.getAs(File.class);
			String ext = args.findAs(String.class);
			return this.importFileIfPgd(file, ext);
		}
		else
		{
			return false;
		}
	}
	
}
