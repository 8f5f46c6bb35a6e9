/*
 * Entry holding one waypoint set, typed as PolygonData, backed by a storage file, whose metadata
 * and store are the set's extensions. The constructor registers the entry on the set. withKey
 * returns the set for any id and nameOf(Key) always gives "WPS", while the entity-based lookups
 * return null.
 */
package app.landmarks;

public class WaypointEntry extends BaseEntry {

    protected final PolygonData waypointSet;

    @Override
    public PrefStore getStore() {
        return getMetadata();
    }

    public WaypointEntry(StorageFile sfile, PolygonData waypointSet) {
        super(sfile);
        this.waypointSet = waypointSet;
        this.waypointSet.setEntry(this);
    }

    public PolygonData getWaypointSet() {
        return waypointSet;
    }

    @Override
    public Entity getEntity() {
        return waypointSet;
    }

    public Extensions getMetadata() {
        return waypointSet.getExtensions();
    }

    @Override
    public boolean exists() {
        return waypointSet.exists();
    }

    @Override
    public String nameOf(final Key member) {
        return "WPS";
    }

    @Override
    public Key withKey(final String mmbid) {
        return waypointSet;
    }

    @Override
    public String nameOf(final Entity member) {
        return null;
    }

    @Override
    public Entity memberByKey(final String mmbid) {
        return null;
    }
}
