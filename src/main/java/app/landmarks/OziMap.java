/*
 * Describes one OziExplorer map as a MapSource2. File paths and name come from the OzfOptions,
 * metadata sits in an OziMapMetadata, the calibration shapes serve as bounds, and zoom levels are
 * added through addLayer. Equality compares the OzfOptions key. containsTile projects a point with
 * the last level's transform and tests it against the boundary polygon, so at least one level must
 * be added first.
 */
package app.landmarks;

import java.io.File;
import java.util.ArrayList;

public class OziMap implements MapSource2 {
    private final OzfOptions mapSource;
    private final OziMapMetadata header;
    private final ShapeList calibration;
    private final Polygon boundsChecker;
    /**
     * Holds OziZoomLevel objects in the order they were added; getMaxLevel returns the last one.
     */
    private final ArrayList layers = new ArrayList();

    public OziMap(OzfOptions source, OziMapMetadata header, ShapeList validTiles,
                  Polygon validBoundaries) {
        mapSource = source;
        this.header = header;
        // Tags the given header with a file-type label built from the source's format label.
        this.header.putString("map-format", ResourceStrings.getString(
            StringResourceIds.core_explorer_name_file_typed_1p,
            source.getFormatLabel()));
        calibration = validTiles;
        boundsChecker = validBoundaries;
    }

    @Override
    public boolean equals(Object o) {
        // Two maps are equal only when both keys are non-null and equal.
        return (o instanceof OziMap) && sameMap((OziMap) o);
    }

    public boolean sameMap(OziMap map) {
        return (map != null) && map.getKey() != null && map.getKey().equals(getKey());
    }

    public OzfOptions getSource() {
        return mapSource;
    }

    @Override
    public File getFile() {
        return mapSource.getFile();
    }

    @Override
    public void setFile(File path) {
        mapSource.setFile(path);
        // Moving the map keeps the data file's name but places it in the new map file's folder, so
        // /new/a.map with data b.ozf gives /new/b.ozf. A null path clears both files.
        if (path != null) {
            File dataFile = mapSource.getDataFile();
            if (dataFile != null) {
                File dataPath = new File(path.getParentFile().getAbsolutePath()+"/"+dataFile.getName());
                mapSource.setDataFile(dataPath);
            }
        } else {
            mapSource.setDataFile((File) null);
        }
    }

    public String getKey() {
        return mapSource.getKey();
    }

    @Override
    public File getDataFile() {
        return mapSource.getDataFile();
    }

    public OziMapMetadata getHeader() {
        return header;
    }

    @Override
    public PrefStore getMetadata() {
        // There is no separate metadata store; properties come from getProperties.
        return null;
    }

    @Override
    public String getName() {
        return mapSource.getName();
    }

    @Override
    public boolean isOverlay() {
        return false;
    }

    @Override
    public int getLevelCount() {
        return layers.size();
    }

    @Override
    public TileLevel2 getLevel(int index) {
        return getLayerAt(index);
    }

    @Override
    public TileLevel2 getMaxLevel() {
        return getLastLayer();
    }

    public void addLayer(OziZoomLevel layer) {
        layers.add(layer);
    }

    public OziZoomLevel getLayerAt(int index) {
        return (OziZoomLevel) layers.get(index);
    }

    public OziZoomLevel getLastLayer() {
        // Throws when no level has been added.
        return (OziZoomLevel) layers.get(layers.size() - 1);
    }

    @Override
    public ShapeList getBounds() {
        return calibration;
    }

    @Override
    public MapMetadata3 getProperties() {
        return getHeader();
    }

    @Override
    public GeoPoint getGeoBounds() {
        // The geo origin is the origin of the calibration shapes.
        return calibration.getOrigin();
    }

    @Override
    public boolean containsTile(Coordinate tap) {
        DoublePoint tapPoint = getLastLayer().getTileSource()
            .transformInto(tap, new DoublePoint());
        return boundsChecker.contains(tapPoint.x, tapPoint.y);
    }
}
