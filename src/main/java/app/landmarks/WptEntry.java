/*
 * Entry holding one waypoint feature backed by a storage file, whose metadata and store are the
 * feature's extensions. Unlike the other entries, its key-based lookups return null, while
 * memberByKey returns the waypoint for any id and nameOf(Entity) always gives "WPT".
 */
package app.landmarks;

public class WptEntry extends BaseEntry {

    protected final Feature waypoint;

    @Override
    public PrefStore getStore() {
        return getMetadata();
    }

    public WptEntry(StorageFile sfile, Feature wpt) {
        super(sfile);
        // A feature that does not exist is given a fresh Extensions before it is attached, so
        // getMetadata has an object to work with.
        if (!wpt.exists()) {
            wpt.setExtensions(new Extensions());
        }
        this.waypoint = wpt;
        this.waypoint.setEntry(this);
    }

    public Extensions getMetadata() {
        return waypoint.getExtensions();
    }

    @Override
    public boolean exists() {
        return waypoint.exists();
    }

    @Override
    public Key withKey(final String mmbid) {
        return null;
    }

    @Override
    public String nameOf(final Key member) {
        return null;
    }

    @Override
    public String nameOf(final Entity member) {
        return "WPT";
    }

    @Override
    public Entity memberByKey(final String mmbid) {
        return waypoint;
    }

    public Feature getWaypoint() {
        return waypoint;
    }

    @Override
    public Entity getEntity() {
        return waypoint;
    }
}
