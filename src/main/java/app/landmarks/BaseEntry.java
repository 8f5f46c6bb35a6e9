/*
 * Base for entries that hold exactly one entity backed by one storage file and act as their own
 * Entries container of size one, where index 0 is getEntity and removal is unsupported. It also
 * carries summary values filled in by writers and readers: type stamp, counts, speeds, length,
 * gain, timestamp and first location. Its display flags are visibility, order, and an error whose
 * presence makes the entry read-only.
 */
package app.landmarks;

import java.util.Arrays;

public abstract class BaseEntry extends AbstractStyledNode implements Entries {

    /**
     * Set by ArchiveWriter to 2 or 3 and reported as text by getStatus.
     */
    private int type = 0;
    private int pointCount = 0;
    private int segmentCount = 0;
    private int waypointCount = 0;
    private double avgSpeed = 0, maxSpeed = 0;
    /**
     * elevationGain may hold NaN when ArchiveWriter could not compute statistics.
     */
    private double length = 0, elevationGain = 0;
    private long timestamp = 0;
    private AltitudePoint location = null;
    protected boolean visible = true;
    protected int order = 0;
    protected Throwable error = null;

    public BaseEntry(final StorageFile sfile) {
        super(sfile);
    }

    /** The attributes of the record's landmark. */
    public abstract Extensions getMetadata();

    @Override
    public boolean isLoaded() {
        // Loaded here means the backing file reports that it can be written.
        return getFile().canWrite();
    }

    @Override
    public void load(final CreatorInfo creatorInfo) throws ReadIoException {
        FormatRegistry.writeFile(this, creatorInfo);
    }

    public void setType(final int value) {
        this.type = value;
    }

    @Override
    public String getStatus()
    {
        return Integer.toString(this.type);
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public boolean isExportable() {
        return true;
    }

    @Override
    public int size() {
        // Fixed at 1, so isEmpty is false and hasMembers is true unless a subclass overrides size.
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return this.size() == 0;
    }

    @Override
    public boolean hasMembers() {
        return this.size() > 0;
    }

    @Override
    public Entity memberAt(final int index) {
        // Only index 0 is valid; memberAt(1) throws with the message "Index: 1, Size: 1".
        if (index == 0) {
            return this.getEntity();
        }
        throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + this.size());
    }

    @Override
    public Iterable members() {
        // A one-element list, consistent with size and memberAt.
        return Arrays.asList(this.getEntity());
    }

    @Override
    public int indexOf(final Entity member) {
        // 0 for the entry's own entity, -1 otherwise.
        return member == this.getEntity() ? 0 : -1;
    }

    @Override
    public boolean removeChild(final Entity member) {
        throw new UnsupportedOperationException(this.getClass().getSimpleName() + ".removeLandmark()");
    }

    public void setOrder(final int value) {
        this.order = value;
    }

    @Override
    public int getOrder() {
        return this.order;
    }

    public void setVisible(final boolean value) {
        this.visible = value;
    }

    public boolean isVisible2() {
        return this.visible;
    }

    @Override
    public boolean isReadOnly() {
        // setError(null) clears the read-only state.
        return this.error != null;
    }

    @Override
    public Throwable getError() {
        return this.error;
    }

    public void setError(final Throwable value) {
        this.error = value;
    }

    @Override
    public Entries getData() {
        return this;
    }

    @Override
    public Entries getHandler(final Class entryClass) {
        return this;
    }

    @Override
    public Key getParent() {
        return null;
    }

    @Override
    public void clearCache() {
    }

    public void setPoint(int latE7, int lonE7, long timestamp) {
        // Each call replaces the old point with a new one. ArchiveWriter writes longitude before
        // latitude while this takes latitude first, so values taken from a header must be swapped.
        this.location = new AltitudePoint();
        this.location.resetPosition(latE7, lonE7);
        this.location.setTimestamp(timestamp);
    }

    public AltitudePoint getLocation() {
        return this.location;
    }

    public void setWaypointCount(int value) {
        this.waypointCount = value;
    }

    public int getWaypointCount() {
        return this.waypointCount;
    }

    public void setSegmentCount(int value) {
        this.segmentCount = value;
    }

    public int getSegmentCount() {
        return this.segmentCount;
    }

    public void setPointCount(int value) {
        this.pointCount = value;
    }

    public int getPointCount() {
        return this.pointCount;
    }

    public void setAvgSpeed(double value) {
        this.avgSpeed = value;
    }

    public double getAvgSpeed() {
        return this.avgSpeed;
    }

    public void setMaxSpeed(double value) {
        this.maxSpeed = value;
    }

    public void setElevationGain(double value) {
        this.elevationGain = value;
    }

    public void setTimestamp(long value) {
        this.timestamp = value;
    }

    public double getLength() {
        return length;
    }

    public void setLength(double value) {
        this.length = value;
    }
}
