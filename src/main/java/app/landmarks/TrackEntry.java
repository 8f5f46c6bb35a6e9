/*
 * Entry holding one track backed by a storage file, whose metadata and store are the track's
 * extensions. The constructor registers the entry on the track. withKey returns the track for any
 * id and nameOf(Key) always gives "TRK", while the entity-based lookups return null.
 */
package app.landmarks;

public class TrackEntry extends BaseEntry {

    protected final Track track;

    @Override
    public PrefStore getStore() {
        return getMetadata();
    }

    public TrackEntry(StorageFile sfile, Track track) {
        super(sfile);
        this.track = track;
        this.track.setEntry(this);
    }

    public Track getTrack() {
        return track;
    }

    @Override
    public Entity getEntity() {
        return track;
    }

    public Extensions getMetadata() {
        return track.getExtensions();
    }

    @Override
    public boolean exists() {
        return this.track.exists();
    }

    @Override
    public String nameOf(final Key member) {
        return "TRK";
    }

    @Override
    public Key withKey(final String mmbid) {
        return track;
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
