/*
 * Entry holding one route record backed by a storage file, whose metadata and store are the
 * route's extensions. The constructor registers the entry on the route. withKey returns the route
 * for any id and nameOf(Key) always gives "RTE", while the entity-based lookups return null.
 */
package app.landmarks;

public class RouteEntry extends BaseEntry {

    protected final LandmarkData route;

    @Override
    public PrefStore getStore() {
        return getMetadata();
    }

    public RouteEntry(StorageFile sfile, LandmarkData route) {
        super(sfile);
        this.route = route;
        this.route.setEntry(this);
    }

    public LandmarkData getRoute() {
        return route;
    }

    @Override
    public Entity getEntity() {
        return route;
    }

    public Extensions getMetadata() {
        return route.getExtensions();
    }

    @Override
    public boolean exists() {
        return route.exists();
    }

    @Override
    public String nameOf(final Key member) {
        return "RTE";
    }

    @Override
    public Key withKey(final String mmbid) {
        return route;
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
