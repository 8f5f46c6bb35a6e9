/*
 * Plug-in module that adds ZIP tile archives to the generic reader. initialize registers it as an
 * importer in GenReadMapsModule's registry, and uninitialize removes it again. importInto turns an
 * archive into a ZipMapItem. It reuses an item cached under the file's absolute path, or reads the
 * header with ZipMapMetaReader and caches the new item.
 */
package omp3;

import app.landmarks.*;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ZipMapModule implements UnloadableModule, FileImporter
{
public static ModuleDescriptor createDescriptor(CoreBuilder core)
{
	return new ZipModuleDescriptor(core, 39,
				ResourceStrings.getString(StringResourceIds.core_features_add_support_1p, "ZIP Tiles"), core)
				.setInfo(MapsMenuModule.MENU_ITEM).setIcon(new IconRowDrawable(ResourceHelper.getDrawable(DrawableRes.app_action_map_24)))
				.setTitle("\u2022\u00a0" + ResourceStrings.getString(StringResourceIds.maps_features_display_description_1p, "Zipped Tiles (*.zip)"))
				.setSubtitle(HelpUrls.getReadGenHelpUri());
}


private final GenReadMapsModule module;

public ZipMapModule(CoreBuilder core)
{
	// 25 is the id GenReadMapsModule.createDescriptor registers, so that module must exist and be
	// of that type.
	module = (GenReadMapsModule)core.getNavigator().getModuleById(25);
}


@Override
public void initialize(ValueStore restore, boolean autoRun)
{
	module.getRegistry().addImporter(this);
}

@Override
public void uninitialize(ValueStore state)
{
	module.getRegistry().removeImporter(this);
}


@Override
public String getName()
{
	// restoreMap only tries importers whose name equals the net string it is given.
	return "ZipTls";
}

@Override
public boolean accepts(File file, String egroup)
{
	// Compares the extension group case-insensitively, so ".ZIP" is accepted too.
	return egroup.equalsIgnoreCase(".zip");
}

@Override
public boolean importInto(ArrayList maps, File file, String param) throws IOException
{
	OfflineMapItem item = ItemCache2.get(file.getAbsolutePath(), ZipMapItem.class);
	
	if(item != null)
		{
		// A cached item is reused without reading the header again; ArrayList.add always returns
		// true.
		return maps.add(item);
		}
	else
		{
		AppLog.logValue(this, "loading header of ZIP map '" + file.getAbsolutePath() + "' (" + FileUtil2.formatSize(file.length()) + ")...");
		long time = System.currentTimeMillis();
		
		ZipTileMapHeader header = new ZipMapMetaReader().readHeader(file, getName());
		// A null header means neither stored metadata nor the archive scan found levels. Returning
		// false lets the registry try other importers.
		if(header != null)
			{
			maps.add(ItemCache2.register(new ZipMapItem(new ZipMapLayer(module, this), header)));
			
			AppLog.logValue(this, " - done in " + (System.currentTimeMillis() - time) + "ms");
			
			return true;
			}
		return false;
		}
}


}
