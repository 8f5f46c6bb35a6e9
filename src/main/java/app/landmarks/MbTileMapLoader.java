/*
 * Registers the MBTiles (.mbtiles) importer with the maps module and turns each file into one
 * MbTileMapEntry, reusing the entry cached under the file's absolute path. importMap copies an
 * entry's tiles into local storage with MbTileImporter. initialize and uninitialize add and remove
 * the importer, so the two calls must be paired.
 */
package app.landmarks;

import omp3.GenReadMapsModule;

import java.io.File;
import java.util.ArrayList;

public class MbTileMapLoader implements UnloadableModule, FileImporter {
    private final GenReadMapsModule registry;
    private final CoreBuilder context;
    private final OnboardMapProvider tileCache;

    public static ModuleDescriptor buildMapType(CoreBuilder context) {
        return new MbTileMapType(context, 35,
            ResourceStrings.getString(StringResourceIds.core_features_add_support_1p,
                "MBTile"
            ), context)
            .setInfo(MapsMenuModule.MENU_ITEM)
            .setIcon(new IconRowDrawable(ResourceHelper.getDrawable(DrawableIds.app_action_map_24)))
            .setTitle("\u2022\u00A0"+ResourceStrings.getString(
                StringResourceIds.maps_features_display_description_1p,
                "MBTile (Raster) (*.mbtiles)"))
            .setSubtitle(HelpUrls.getReadGenHelpUri());
    }

   public MbTileMapLoader(CoreBuilder context) {
       registry = (GenReadMapsModule) context.getNavigator().getModuleById(25);
       this.context = context;
       // The onboard tile store is fetched once and handed to every MbTileImporter this loader
       // creates.
       tileCache = registry.getOnboardProvider();
    }

    @Override
    public void initialize(ValueStore arguments, boolean isReentry) {
        registry.getRegistry().addImporter(this);
    }

    @Override
    public void uninitialize(ValueStore arguments) {
        registry.getRegistry().removeImporter(this);
    }

    @Override
    public String getName() {
        return "MbTile";
    }

    @Override
    public boolean accepts(File file, String ext) {
        return ext.equalsIgnoreCase(".mbtiles");
    }

    @Override
    public boolean importInto(ArrayList targetList, File targetFile, String restriction) throws ReadIoException {
        boolean result;
        // The cache key is the absolute path, so a second scan of the same file skips reading the
        // header.
        OfflineMapItem mapItem = ItemCache2.get(targetFile.getAbsolutePath(), MbTileMapEntry.class);
        if (mapItem != null) {
            result = targetList.add(mapItem);
        } else {
            AppLog.logValue(this, "loading header of MBTILE map '" + targetFile.getAbsolutePath() +
                "' (" + FileUtil2.formatSize(targetFile.length()) + ")...");
            final long ts = System.currentTimeMillis();
            MbTileLoader loader = new MbTileLoader();
            // The layer name given to the loader is this importer's name, the same one
            // MbTileImporter later passes on.
            TiledMapSource mapInfo = loader.loadMap(targetFile, getName());
            targetList.add(ItemCache2.register(new MbTileMapEntry(new MbTileMap(registry, this), mapInfo)));
            AppLog.logValue(this, " - done in " + (System.currentTimeMillis() - ts) + "ms");
            result = true;
        }
        return result;
    }

    public void importMap(ExplorerController mapsExplorer, MbTileMapEntry mapType) {
        MbTileImporter importer = new MbTileImporter(context, tileCache, getName());
        importer.importMap(mapsExplorer, LocalFile.forFile(mapType.getFile()), null);
    }
}
