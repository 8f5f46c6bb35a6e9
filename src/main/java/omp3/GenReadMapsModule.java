/*
 * Central module for generically read offline maps. It holds a MapImporterRegistry that format
 * modules add importers to, and connects that registry to the onboard map provider, the map view
 * and file-open messages. The constructor only resolves collaborators. initialize must run
 * afterwards to register the registry as a map-file acceptor and to attach the painter, details
 * and file listeners. Showing a layer needs either loaded data or a UI attached through the app
 * listener; when attaching fails, the request is dropped without any message.
 */
package omp3;

import app.landmarks.*;

import android.database.sqlite.SQLiteException;

import java.io.File;
import java.io.IOException;

public class GenReadMapsModule implements BasicModule, ActionHandler
{
/**
 * Read once when the class loads. When true, a layer whose owner is not ready is opened through a
 * progress dialog instead of directly.
 */
private static final boolean requireBounds =
	AppEnvironment.registry.getBoolean("maps.features.offlinemaps.formats.gen_read.require_bounds_before_display", false);

public static ModuleDescriptor createDescriptor(CoreBuilder core)
{
	// Id 25 is the id other modules, such as ZipMapModule, use to look this module up.
	return new GenReadModuleDescriptor(core, 25, "mbGenReadMapsModule", core)
				.setInfo(MapsMenuModule.MENU_ITEM);
}

private final CoreBuilder core;

private final OnboardMapProvider onboard;
private final MapsMenuModule menu;
private final MapCanvasView mapView;
private final MapImporterRegistry registry;

public GenReadMapsModule(CoreBuilder core)
{
	// Module 24 must be an OnboardMapProvider or this cast fails; the map store menu is then taken
	// from it.
	onboard = (OnboardMapProvider)core.getNavigator().getModuleById(24);
	
	core.getNavigator().getModuleById(30);
	
	menu = onboard.getMapStore();
	
	this.core = core;
	
	mapView = core.getViewport().getMapNavigation();
	
	registry = new MapImporterRegistry(this.core, this);
}





@Override
public void initialize(ValueStore savedState, boolean launchRequested)
{
	onboard.getLocalMapIndex().addAcceptor(registry);
	
	new MapEventBinder(this.registry, mapView);
	
	new DetailsActionHandler(onboard.getPendingTasks(), menu.getDisplayedMaps());
	
	// Registers for file-open messages with 52; handle routes them to the registry.
	core.getMessenger().fileTarget.addListener(this, 52);
}






public OnboardMapProvider getOnboardProvider()
{
	return onboard;
}

public OnboardMapScanner getScanner()
{
	return onboard.getLocalMapIndex();
}

public MapImporterRegistry getRegistry()
{
	return registry;
}







public boolean isAttached()
{
	return (core.getAppListener().isEnabled() ? true : false);
}

/**
 * Returns true on success. A CoreException is turned into ContextRequestException, which openLayer
 * and displayMap catch to stop without showing anything.
 */
public boolean attachUi(UiContext ui)
{
	CoreListener service = core.getAppListener();
	
	try
		{
		service.onPageLoaded(ui);
		}
	catch(CoreException e)
		{
		// no UI could be attached: callers leave the map unshown
		throw new ContextRequestException();
		}
	
	return true;
}





public void openLayer(OfflineMapsExplorer service, MapLayer2 item, int flags)
{
	try
		{
		UiContext uictx = service.getExplorer().getActivity();
		
		// Short-circuit evaluation means attachUi runs only when the item has no data yet.
		if(item.hasData() || attachUi(uictx))
			{
			if(requireBounds && (!item.getOwner().isReady()))
				{
				GenMapLoadAction action = new GenMapLoadAction(this, item);
				GenMapLoadTask task = new GenMapLoadTask(this, this, service, item, flags);
				
				ProgressDialog dialog = new ProgressDialog(uictx, item.getDisplayName(), "GenMapLoader");
				dialog.runAction(action, task);
				}
			else service.showMapAt(item, flags);
			}
		}catch(ContextRequestException e){}
}



/**
 * Opens the owner's presenter and adds it to the onboard provider at center and radius. Any other
 * Throwable is logged as a concern, and only those that are not IOException or SQLiteException are
 * also logged as exceptions.
 */
public void displayMap(UiContext ui, MapLayer2 item, Coordinate center, double radius, int flags)
{	
	try
		{
		if(item.hasData() || attachUi(ui))
			{
			MapItemPresenter presenter = item.getOwner().openSource();
			
			onboard.addMap(presenter, center, radius, flags);
			}
		}catch(ContextRequestException e){}
		catch(Throwable t)
			{
			AppLog.logConcern(this, "onGenMapDisplayed_UIT", (ResourceStrings.getString(StringResourceIds.core_toolkit_error) + ": \"" + item + "\" \n" + AppLog.describe(t)));
			if(t instanceof IOException || t instanceof SQLiteException) {}
			else AppLog.logException(this, t, "onGenMapDisplayed_UIT");
			}
}

/**
 * Unlike displayMap, this never attaches a UI. An item without data is skipped without a message,
 * and an IOException from opening the source reaches the caller.
 */
public void addMapWithProgress(MapLayer2 item, Coordinate center, double radius, int flags, ValueStore props) throws IOException
{
	if(item.hasData())
		{
		MapItemPresenter presenter = item.getOwner().openSource();
		
		onboard.addMapWithProgress(presenter, center, radius, flags, props);
		}
}




@Override
public boolean handle(EventSource2 source, EventArgs args)
{
	// Only the messenger's file target is handled: the event's first argument is the File and the
	// second is its type string.
	if(source == core.getMessenger().fileTarget)
		return registry.openFile(args.getFirst(File.class), args.getSecond(String.class));
	else return false;
}




}
