/*
 * Entry holding one area record backed by a storage file, whose metadata and store are the area's
 * extensions. The constructor registers the entry on the area. withKey returns the area for any id
 * and nameOf(Key) always gives "ARE", while the entity-based lookups return null.
 */
package app.landmarks;

public class AreEntry extends BaseEntry {

    protected final AreData data;

    @Override
    public PrefStore getStore() {
        return getMetadata();
    }

    public AreEntry(StorageFile sfile, AreData are) {
        super(sfile);
        this.data = are;
        this.data.setEntry(this);
    }

    public AreData getArea() {
        return data;
    }

    @Override
    public Entity getEntity() {
        return data;
    }

    public Extensions getMetadata() {
        return data.getExtensions();
    }

    @Override
    public boolean exists() {
        return data.exists();
    }

    @Override
    public String nameOf(final Key member) {
        return "ARE";
    }

    @Override
    public Key withKey(final String mmbid) {
        return data;
    }

    @Override
    public String nameOf(final Entity member) { return null; }

    @Override
    public Entity memberByKey(final String mmbid) {
        return null;
    }
}
