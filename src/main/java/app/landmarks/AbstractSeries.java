/*
 * Base for point sequences that caches their length and builds their bounding rectangle by
 * including every member point. The length is computed on first use from loadSummary under the
 * lock on getValue(), and clearCache resets it. Children are Feature wrappers indexed through
 * indexOfNode, and key-based child lookups give null here. The active flag is what isClosed
 * reports.
 */
package app.landmarks;

public abstract class AbstractSeries extends AbstractCachedNode implements LandmarkNode {

    /**
     * Length cache; -1 means not computed, so a stored 0 for an empty series is kept.
     */
    protected double cachedLength = -1;
    protected boolean active = true;

    public AbstractSeries(AbstractSeries other) {
        super(other);
        active = other.active;
    }

    public AbstractSeries(Key newParent, Extensions newAttributes) {
        super(newParent, newAttributes);
    }

    @Override
    public Key withKey(String key) {
        return null;
    }

    @Override
    public String nameOf(Key type) {
        return null;
    }

    @Override
    public int indexOf(Entity child) {
        return child instanceof Feature ? indexOfNode((Feature) child) : -1;
    }

    @Override
    public boolean removeChild(Entity node) {
        return node instanceof Feature ? removeNode((Feature) node) : false;
    }

    public void setActive(boolean value) {
        this.active = value;
    }

    @Override
    public boolean isClosed() {
        return active;
    }

    @Override
    public boolean isDeleted() {
        return false;
    }

    @Override
    public Entity firstMember() {
        return null;
    }

    @Override
    public Entity memberAt(int index) {
        return featureAt(index);
    }

    @Override
    public Iterable members() {
        return getNodes();
    }

    @Override
    public void clearCache() {
        // Resets the length before the inherited caches and the parent are cleared.
        cachedLength = -1;
        super.clearCache();
    }

    @Override
    public AltitudePoint getNodeRef() {
        return getFirst();
    }

    public double getWeight() {
        double length = cachedLength;
        if (length < 0)
            synchronized (getValue()) {
                length = loadSummary();
                cachedLength = length;
            }
        return length;
    }

    protected double loadSummary() {
        // Sums every consecutive pair; an empty series passes last = -1 and gets 0.
        return sumRange(0, size() - 1);
    }

    /**
     * Sums geodesicDistanceTo between consecutive nodes from start to last. Nodes 0..3 give three
     * terms, and fewer than two nodes give 0.
     */
    protected double sumRange(int start, int last) {
        double result = 0;
        for (int i = start + 1; i <= last; i++)
            result += nodeAt(i - 1).geodesicDistanceTo(nodeAt(i));
        return result;
    }

    @Override
    public boolean isTagged() {
        int size = size();
        // This flag and the next three sample only the middle point: with 5 points that is index 5
        // / 2 = 2, and with 4 points it is index 2 again.
        return size > 0 && nodeAt(size / 2).hasAltitude();
    }

    @Override
    public boolean isArea() {
        int size = size();
        return size > 0 && nodeAt(size / 2).hasTimestamp();
    }

    @Override
    public boolean isEmpty() {
        int size = size();
        return size > 0 && nodeAt(size / 2).hasAccuracy();
    }

    @Override
    public boolean isClosedRing() {
        int size = size();
        return size > 0 && nodeAt(size / 2).hasQuality();
    }

    public long getCreated() {
        // Timestamp span from the first to the last point; a series with one point or none gives
        // 0.
        return size() > 1 ? getLast().getTimestamp() - getFirst().getTimestamp() : 0;
    }

    public long getModified() {
        // The first point's timestamp when there is at least one point, otherwise 0.
        return isModified() ? getFirst().getTimestamp() : 0;
    }

    @Override
    protected PointRect createSummary() {
        PointRect rect = new PointRect();
        for (AltitudePoint node : getMembers())
            rect.includePoint(node);
        return rect;
    }
}
