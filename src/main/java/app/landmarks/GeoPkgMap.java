/*
 * Wraps one GeoPackage raster table as a map layer. Its source is the header it was built with,
 * and its id is the file path plus the table name.
 */
package app.landmarks;

import java.io.File;

public class GeoPkgMap extends MapFileLayerBase {
    public GeoPkgMap(GeoPackageTileProvider mapLayer, GeoPackageMap header) {
        super(mapLayer, header);
    }

    @Override
    public String getId() {
        return buildKey(getGeoPkgHeader().getFile(), getGeoPkgHeader().getTableName());
    }

    public GeoPackageMap getGeoPkgHeader() {
        return (GeoPackageMap) source;
    }

    @Override
    public MapSource2 getSource() {
        return getGeoPkgHeader();
    }

    /**
     * The key joins the absolute path and the table name with '>', so /maps/a.gpkg with table osm
     * gives "/maps/a.gpkg>osm". The loader looks items up in ItemCache2 under this same key.
     */
    public static String buildKey(File source, String region) {
        return source.getAbsolutePath() + '>' + region;
    }
}
