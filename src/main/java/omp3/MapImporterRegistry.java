/*
 * Keeps the FileImporter instances registered by format modules and tries them in registration
 * order for three jobs: accepting files found by the local map scanner, opening a file the user
 * chose, and rebuilding a presenter from a saved key. getMapKey and restoreMap are the save and
 * restore sides used by MapEventBinder. Opening picks a map, either directly or through a
 * selection dialog. openMap then shows it, through a progress dialog when the owner is not ready.
 */
package omp3;

import app.landmarks.*;

import android.database.sqlite.SQLiteException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class MapImporterRegistry implements MapFileAcceptor
{
private ArrayList importers = new ArrayList();
	
final CoreBuilder core;
final GenReadMapsModule module;
	

public MapImporterRegistry(CoreBuilder core, GenReadMapsModule module)
{
	this.core = core;
	this.module = module;
}



public void addImporter(FileImporter importer)
{
	importers.add(importer);
}
	
public void removeImporter(FileImporter importer)
{
	importers.remove(importer);
}





@Override
public boolean accepts(ArrayList maps, File file, String type)
{
	// The type is turned into an extension group; a null or empty group means no importer is
	// asked.
	String egroup = FileUtil2.extensionOrDefault(type, null);
	
	if(!StringUtils.isEmpty((CharSequence)egroup))
		{
		for(int ii = 0; ii < importers.size(); ii++)
			{
			FileImporter importer = (FileImporter)importers.get(ii);
			
			try
				{
				// The first importer that both accepts the group and imports into maps wins. An
				// importer that throws is logged and the next one is tried.
				if(importer.accepts(file, egroup) && importer.importInto(maps, file, null)) return true;
				}catch(Throwable t)
					{
					AppLog.logConcern(this, "doesPreloadMapFile", (ResourceStrings.getString(StringResourceIds.core_toolkit_error) + ": \"" + file.getName() + "\" \n" + AppLog.describe(t)));
					if(t instanceof IOException || t instanceof SQLiteException || t instanceof ReadIoException) {}
					else AppLog.logException(this, t, "doesPreloadMapFile");
					}
			}
		}
	
	return false;
}



/**
 * A ready owner is displayed at once at its geo zone. Otherwise GenMapAddAction and GenMapAddTask
 * run under a progress dialog titled with the item's display name.
 */
void openMap(UiContext ui, MapLayer2 item)
{
	if(item.getOwner().isReady())
		module.displayMap(ui, item, item.getGeoZone(), 0.0, 0);
	else
		{
		GenMapAddAction action = new GenMapAddAction(this, item);
		GenMapAddTask task = new GenMapAddTask(this, this, ui, item);
		
		ProgressDialog dialog = new ProgressDialog(ui, item.getDisplayName(), "GenMapLoader");
		dialog.runAction(action, task);
		}
}


public boolean openFile(File file, String type)
{
	try
		{
		for(int jj = 0; jj < importers.size(); jj++)
			{
			FileImporter importer = (FileImporter)importers.get(jj);
			
			if(!importer.accepts(file, type)) continue;
			
			ArrayList maps = new ArrayList();
			
			// An importer that accepts the file but imports nothing lets the next importer try.
			if(!importer.importInto(maps, file, null)) continue;
			
			// The first successful import returns true even when it produced no maps.
			if(maps.size() > 0)
				{
				ItemSelectListener callback = new MapSelectionListener(this, maps);
				
				// MapSelectionListener reads its third argument as the index into maps, so the
				// single-map case opens index 0 without showing a dialog.
				if(maps.size() == 1)
					callback.onItemSelected_UIT(null, null, 0);
				else
					{
					ActionDialog actions = new ActionDialog(core.getHost().getContext());
					actions.setCancelButton();
					actions.setClearSelection();
					actions.setDefaultFlags(StyleRes.atk_framework_group_default);
					
					for(int kk = 0; kk < maps.size(); kk++)
						{
						OfflineMapItem layer = (OfflineMapItem)maps.get(kk);
						
						// Each entry's id is its index kk, matching the order in maps.
						actions.addItem(kk, layer.getDisplayName(), DrawableRes.app_action_maps_layers_24);
						}
					
					actions.show(callback, file.getName());
					}
				}
			
			return true;
			}
		
		return false;
		}catch(Throwable t)
			{
			if(!ErrorHandler.handleError(core.getHost(), t))
				Dialogs.showOkMessageDialog(core.getHost(), ResourceStrings.getString(StringResourceIds.core_toolkit_error_intent_input_s), null, AppLog.describe(t));
			}
		
		// True is returned here too, after the error has been reported.
		return true;
}




/**
 * Returns null unless the tile source is a MapLayer2. Otherwise the key is the owner's name, a
 * colon, and the layer id with placeholders inserted by the pages controller.
 */
public String getMapKey(TileLayerSettings source)
{
	String key = null;
	
	if(source.getTileSource() instanceof MapLayer2)
		{
		MapLayer2 layer = (MapLayer2)source.getTileSource();
		
		String param = layer.getId();
		
		key = (layer.getOwner().getName() + ':' + core.getPagesController().insertPlaceholders(param));
		}
	
	return key;
}

public MapItemPresenter restoreMap(String net, String key, ValueStore store)
{
	// The resolved key may hold a file path, then '>' and a map id: "/maps/a.zip>3" gives the file
	// /maps/a.zip and id "3". A key without '>' after its first character is taken whole as the
	// file, with id null.
	String param = core.getPagesController().resolvePlaceholders(key);
	
	if(param != null)
		{
		for(int ii = 0; ii < importers.size(); ii++)
			{
			FileImporter importer = (FileImporter)importers.get(ii);
			
			// Only importers whose name equals net are tried.
			if(!StringUtils.equalsNullSafe(importer.getName(), net)) continue;
			
			File file = null;
			String id = null;
			
			{			
			int sub = param.indexOf('>');
			if(sub > 0)
				{
				file = new File(param.substring(0, sub));
				id = param.substring(sub + 1);
				}
			else file = new File(param);
			}
			
			try
				{
				if(file.exists())
					{
					AppLog.logValue(this, "loading previously used map '" + file.getAbsolutePath() + "' (" + FileUtil2.formatSize(file.length()) + ")...");
					
					store.lookup('\'' + file.getName() + '\'');
					
					ArrayList maps = new ArrayList();
					
					importer.importInto(maps, file, id);
					
					// Exactly one map must come back; zero or several maps count as failure.
					if(maps.size() == 1)
						{
						MapLayer2 layer = (MapLayer2)maps.get(0);
						
						if(layer.hasData())
							{
							AppLog.logValue(this, "header loaded, loading data...");
							
							MapItemPresenter presenter = layer.getOwner().openSource();
							// The presenter is given the scanner to run after its pending actions.
							presenter.scheduleAfterActions(module.getScanner());
							
							return presenter;
							}
						else AppLog.logSilentConcern(this, "doRestorePainterOpt_BT", "map '" + layer.getDisplayName() + "' not allowed to be displayed!");
						}
					else AppLog.logSilentConcern(this, "doRestorePainterOpt_BT", "failed to restore map id #" + id + " in map '" + param + "'!");
					}
				else AppLog.logSilentConcern(this, "doRestorePainterOpt_BT", "previously used map '" + param + "' does not exists anymore!");
				
				// Reaching here ends the search with null, so a later importer with the same name
				// is tried only when this one throws.
				return null;
				}catch(Throwable t)
					{
					AppLog.logConcern(this, "doRestorePainterOpt_BT", (ResourceStrings.getString(StringResourceIds.core_toolkit_error) + ": \"" + file.getName() + "\" \n" + AppLog.describe(t)));
					if(t instanceof IOException || t instanceof SQLiteException || t instanceof ReadIoException) {}
					else AppLog.logException(this, t, "doRestorePainterOpt_BT");
					}
			}
		}
	
	return null;
}



}
