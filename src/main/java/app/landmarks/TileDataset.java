/*
 * Describes one tile map file from its metadata and polynomial transform: the constructor derives
 * a display title, the tile size and four level projections whose sizes halve from level 0 to
 * level 3. Format version 3, as reported by the metadata, changes the tile and block sizes and the
 * keys used for data bounds, and enables lookup of a sibling .qc3 file. Identity is by absolute
 * file path.
 */
package app.landmarks;

import java.io.File;

public class TileDataset {

    private final MapMetadata2 metadata;
    private final PolynomialTransform projection;
    /**
     * Level 0 has scale factor 8 and level 3 factor 1.
     */
    private final TiledProjection[] levels = new TiledProjection[4];
    private final long timestamp;
    private final String title;
    private final int tileSize;
    private File file = null;
    private File qc3File = null;

    public TileDataset(File file, MapMetadata2 metadata, PolynomialTransform projection, long time) {
        this.metadata = metadata;
        this.projection = projection;
        timestamp = time;
        // setFile reads the format version from metadata, so metadata must be assigned before this
        // call.
        setFile(file);
        String mTitle = this.metadata.getString("scale");
        String mDatum = this.metadata.getString("map_type");
        // Both scale and map_type give "map_type · scale" joined by non-breaking spaces, scale
        // alone gives scale, map_type alone gives map_type, and neither falls back to long_title;
        // the third test compares references, which here only means map_type is non-null since
        // scale is null.
        if (mTitle != null && mDatum != null) {
            title = mDatum + "\u00A0\u00B7\u00A0" + mTitle;
        } else if (mTitle != null) {
            title = mTitle;
        } else if (mTitle != mDatum) {
            title = mDatum;
        } else {
            title = this.metadata.getString("long_title");
        }

        tileSize = isVersion3() ? 1024 : 256;
        for (int ix = 0; ix < levels.length; ++ix) {
            // Each level's projection covers tileSize times its scale factor, e.g. 256 * 8 = 2048
            // at level 0 and 256 at level 3 for a non-version-3 file; datum and projection fall
            // back to fixed strings when absent.
            levels[ix] = new PolygonalProjection("EPSG:NONE", this.metadata.getStringOr("datum", "QCT_DATUM") + "/" + this.metadata.getStringOr("projection", "QCT_PROJ"), projection, new IntPoint(tileSize * getScaleFactor(ix), tileSize * getScaleFactor(ix)));
        }
    }

    public boolean isVersion3() {
        return metadata.isVersion3();
    }

    public int getLevelCount() {
        return levels.length;
    }

    public int getTileSize() {
        return tileSize;
    }

    public int getBlockSize() {
        return isVersion3() ? 1024 : 64;
    }

    public int getTileCount(int zLevel) {
        // Block size divided by scale factor, e.g. 64 / 8 = 8 at level 0 and 64 at level 3 for
        // non-version-3 files.
        return getBlockSize() / getScaleFactor(zLevel);
    }

    public int getScaleFactor(int zLevel) {
        // 2^(4 - zLevel - 1) gives 8, 4, 2, 1 for levels 0 to 3; a zLevel of 4 or more yields 0
        // after the int cast, so callers must pass 0 to 3.
        return (int) Math.pow(2, (levels.length - zLevel) - 1);
    }

    public IntBounds getDataBounds(int zLevel) {
        int width;
        int height;
        if (isVersion3()) {
            width = (int) getMetadata().getLong("data_width");
            height = (int) getMetadata().getLong("data_height");
        } else {
            width = (int) getMetadata().getLong("tiles64_width");
            height = (int) getMetadata().getLong("tiles64_height");
        }
        // ratio is computed in int arithmetic before widening, exact because both operands are
        // powers of two; e.g. non-version-3 level 0 gives 256 / 8 = 32, so a stored width of 100
        // becomes ceil(100 / 32.0) = 4.
        double ratio = tileSize / getTileCount(zLevel);
        return new IntBounds(0, 0, (int) Math.ceil(width / ratio), (int) Math.ceil(height / ratio));
    }

    public IntPoint getTileSpace() {
        int width = (int) getMetadata().getLong("tiles64_width");
        int height = (int) getMetadata().getLong("tiles64_height");
        // Always uses the tiles64 keys and multiplies by 64, whatever the format version.
        return new IntPoint(width * 64, height * 64);
    }

    @Override
    public boolean equals(Object o) {
        // Equality is by absolute path only; a dataset without a file is never equal to anything,
        // not even itself.
        return o instanceof TileDataset ? isSameFile((TileDataset) o) : false;
    }

    public boolean isSameFile(TileDataset p) {
        return p == null || p.getPath() == null ? false : p.getPath().equals(getPath());
    }

    public MapMetadata2 getMetadata() {
        return metadata;
    }

    public PolynomialTransform getProjection() {
        return projection;
    }

    public TiledProjection getLevel(int level) {
        // No range check: level must be 0 to 3.
        return levels[level];
    }

    public ShapeList getIndex() {
        return metadata.getEntries();
    }

    public boolean covers(Coordinate p) {
        return metadata.getEntries().allContain(p);
    }

    public File getFile() {
        return file;
    }

    public File getQc3File() {
        return qc3File;
    }

    public String getName() {
        // Uses the .qc3 file when one was found, else the main file; the first character of the
        // extension string is dropped and the rest upper-cased, so the ".?" default yields "?".
        return qc3File != null ? StringUtils.upperCase(FileUtil2.extensionOrDefault(qc3File, ".?").substring(1)) : StringUtils.upperCase(FileUtil2.extensionOrDefault(file, ".?").substring(1));
    }

    public void setFile(File file) {
        this.file = file;
        // qc3File is reset first so a new file never keeps the previous sibling.
        qc3File = null;
        if (file != null && isVersion3()) {
            String path = file.getAbsolutePath();
            // The last four characters of the path are replaced, so /maps/area.xyz is probed as
            // /maps/area.qc3; the sibling is kept only if it exists.
            File qc3 = new File(path.substring(0, path.length() - 4) + ".qc3");
            if (qc3.exists()) {
                qc3File = qc3;
            }
        }
    }

    public String getPath() {
        return file != null ? file.getAbsolutePath() : null;
    }

    public String getTitle() {
        // Uses the metadata title, else the file's base name with "?" as that helper's default;
        // independent of the title field composed in the constructor.
        return metadata.getStringOr("title", FileUtil2.baseNameOrDefault(file, "?"));
    }

}
