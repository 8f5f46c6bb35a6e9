/*
 * Registers a GeoPackage (.gpkg) importer with the maps module and turns each raster tile table of
 * a file into a cached GeoPkgMap item. initialize and uninitialize add this importer to, and
 * remove it from, the registry fetched in the constructor, so the two calls must be paired.
 * importInto reuses a GeoPackageFile from MultichannelFileCache, or creates and caches a new one.
 * It then opens the file's database, lets GeoPackageReader list the tile tables once per file, and
 * builds one header per table through ItemCache2, so repeated scans return the same items.
 */
package app.landmarks;

import omp3.GenReadMapsModule;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class GeoPkgMapLoader implements UnloadableModule, FileImporter {
    /**
     * Descriptor that offers this loader as a feature. Its factory, GeoPkgMapType, builds a new
     * loader for each module instance.
     */
    public static ModuleDescriptor buildMapType(CoreBuilder context) {
        return new GeoPkgMapType(context, 34,
            ResourceStrings.getString(StringResourceIds.core_features_add_support_1p,
                "GeoPackage"
            ), context)
            .setInfo(MapsMenuModule.MENU_ITEM)
            .setIcon(new IconRowDrawable(ResourceHelper.getDrawable(DrawableIds.app_action_map_24)))
            .setTitle("\u2022\u00A0"+ResourceStrings.getString(
                StringResourceIds.maps_features_display_description_1p,
                "GeoPackage (Raster) (*.geopkg)"))
            .setSubtitle(HelpUrls.getReadGenHelpUri());
    }

   private final GenReadMapsModule registry;

    public GeoPkgMapLoader(CoreBuilder context) {
        // Resolves the maps module once. Every later call goes through its registry, so the module
        // must already exist when this loader is built.
        registry = (GenReadMapsModule) context.getNavigator().getModuleById(25);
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
        return "GeoPkg";
    }

    @Override
    public boolean accepts(File file, String ext) {
        return ext.equalsIgnoreCase(".gpkg");
    }

    @Override
    public boolean importInto(ArrayList targetList, File targetFile, String restriction) {
        AppLog.logValue(this, "loading headers of GEOPKG map '" + targetFile.getAbsolutePath() +
            "' (" + FileUtil2.formatSize(targetFile.length()) + ")...");
        long ts = System.currentTimeMillis();
        GeoPackageReader loader = new GeoPackageReader();
        GeoPackageFile source_ = (GeoPackageFile) MultichannelFileCache.fetch(targetFile.getAbsolutePath());
        ArrayList batch;
        // A cached file keeps the table list it has already read. A fresh file is read first and
        // only then handed to the cache.
        if (source_ != null) {
            batch = loadRasterHeaders(loader, source_, restriction);
        } else {
            source_ = new GeoPackageFile(targetFile);
            batch = loadRasterHeaders(loader, source_, restriction);
            MultichannelFileCache.resolve(source_);
        }
        AppLog.logValue(this, " - done in " + (System.currentTimeMillis() - ts) + "ms");
        if (batch != null) {
            for (Object item : batch) targetList.add(item);
            return true;
        } else {
            return false;
        }
    }

    private ArrayList loadRasterHeaders(GeoPackageReader reader, GeoPackageFile zip, String mapName) {
        AppLog.debugProperty(this, "_doLoadRasterMapHeadersOpt('"+zip+"')");
        // Opens the database by the file's label. It is closed after the try block, and because
        // every Throwable is caught, that close runs whether loading succeeded or failed.
        SQLiteDatabase content = DatabaseUtils.open(zip.getLabel());
        ArrayList results = new ArrayList();
        try {
            // Tables are listed only on the first use of a GeoPackageFile; later calls reuse the
            // list stored on it.
            if (!zip.hasTables()) reader.readTileTables(content, zip);
            if (zip.hasTables()) {
                if (mapName != null) {
                    OfflineMapItem header_ = loadMapHeader(content, reader, zip, new TileTableRef(mapName));
                    if (header_ != null) results.add(header_);
                } else {
                    for (TileTableRef region : (ArrayList<TileTableRef>) zip.getTables()) {
                        OfflineMapItem header_ = loadMapHeader(content, reader, zip, region);
                        if (header_ != null) results.add(header_);
                    }
                }
            }
        } catch (Throwable e) {
            // SQLite failures are logged with a hint about WAL. Other errors are logged with their
            // description, and non-IO errors also with their stack trace. No error propagates, so
            // headers collected before a failure are still returned.
            if (e instanceof SQLiteException) {
                AppLog.logConcern(this, "_doLoadRasterMapHeadersOpt", "Failed to open " +
                    "GeoPackage file '" + zip + "', try disabling WAL support.");
            } else {
                AppLog.logConcern(this, "_doLoadRasterMapHeadersOpt", ResourceStrings.getString(
                    StringResourceIds.core_toolkit_error) +": \"" + zip + "\" \n" +
                    AppLog.describe(e));
                if (!(e instanceof IOException)) AppLog.logException(this, e, "_doLoadRasterMapHeadersOpt");
            }
        }
        content.close();
        // An empty list becomes null, so importInto can report that nothing was found.
        return (results.size() > 0) ? results : null;
    }

    private OfflineMapItem loadMapHeader(SQLiteDatabase content, GeoPackageReader reader, GeoPackageFile zip,
                                         TileTableRef region) throws WktParseException {
        // Looks up an existing item by the same path>table key that GeoPkgMap.getId builds, so
        // each table maps to one shared item.
        OfflineMapItem outcome = ItemCache2.get(GeoPkgMap.buildKey(zip.getFile(), region.tableName),
            GeoPkgMap.class);
        if (outcome == null) {
            GeoPackageMap header_ = reader.loadLayer(content, zip, region);
            // A null header from the reader means the table is skipped, not an error.
            if (header_ != null) {
                outcome = ItemCache2.register(new GeoPkgMap(new GeoPackageTileProvider(
                    registry, this), header_));
            }
        }
        return outcome;
    }
}
