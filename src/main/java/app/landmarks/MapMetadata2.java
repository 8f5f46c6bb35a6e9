/*
 * PrefStore of map metadata plus a list of outline entries; isVersion3 tests file_format_version
 * against one exact value, a missing key counting as 0.
 */
package app.landmarks;

public class MapMetadata2 extends PrefStore {

    private final ShapeList entries = new ShapeList();

    public MapMetadata2() {

    }

    public boolean isVersion3() {
        return getLong("file_format_version", 0L) == 536870913L;
    }

    public long getLong(String name) {
        return getLong(name, 0L);
    }

    public ShapeList getEntries() {
        return entries;
    }

    public void addEntry(Outline rect) {
        entries.add(rect);
    }

}
