/*
 * Presents an ordered list of point-list segments as one flat sequence of points. A flat index is
 * mapped to a segment by subtracting each segment's size in turn, and a point's flat index is its
 * position in its segment plus the sizes of the segments before it. The startNewSegment flag
 * decides whether the next appended point opens a fresh segment. Bounds and length are built from
 * the segments' own cached values, while isTagged, isEmpty, isClosedRing and isArea come from the
 * first segment alone. Most structural changes lock on getValue().
 */
package app.landmarks;

import java.util.ArrayList;

public abstract class AbstractSegmentedSeries extends AbstractSeries implements AreaSet {

    /**
     * The order of this list is the order of the flat point sequence.
     */
    protected final ArrayList segments = new ArrayList<>();
    /**
     * While true, the next addNode starts a new segment; it starts true, so the first appended
     * point opens one.
     */
    protected boolean startNewSegment = true;

    @Override
    public GeoPoint getBounds() {
        return getFirst();
    }

    @Override
    public GeoPoint pointAt(int index) {
        return nodeAt(index);
    }

    protected abstract AbstractSegment createSegment();

    protected abstract AbstractSegment copySegment(AbstractSegment other);

    public AbstractSegmentedSeries(AbstractSegmentedSeries other) {
        super(other);
        // Segments are duplicated through the subclass's copySegment and attached with addSegment,
        // which makes this series their parent.
        for (AbstractSegment segment : (ArrayList<AbstractSegment>) other.getSegments())
            addSegment(copySegment(segment));
        startNewSegment = other.startNewSegment;
    }

    public AbstractSegmentedSeries(Key newParent, Extensions newAttributes) {
        super(newParent, newAttributes);
    }

    @Override
    public String nameOf(Key type) {
        // Segments are named "SEG" plus their list position, and withKey parses that number back;
        // removing an earlier segment therefore shifts the names of later ones.
        return type instanceof AbstractSegment ? "SEG" + segments.indexOf(type) : null;
    }

    @Override
    public Key withKey(String key) {
        return key.startsWith("SEG") ? (Key) segments.get(Integer.parseInt(key.substring(3))) : null;
    }

    @Override
    public String nameOf(Entity child) {
        return child instanceof Feature ? "LOC" + indexOfNode((Feature) child) : null;
    }

    @Override
    public Entity memberByKey(String key) {
        return key.startsWith("LOC") ? featureAt(Integer.parseInt(key.substring(3))) : null;
    }

    @Override
    public int indexOf(Entity child) {
        // Segments are located in the segment list; anything else falls back to the Feature
        // lookup, where a Feature's index is its flat point index.
        return child instanceof AbstractSegment ? segments.indexOf(child) : super.indexOf(child);
    }

    @Override
    public boolean removeChild(Entity node) {
        return node instanceof AbstractSegment ? removeSegment((AbstractSegment) node) : super.removeChild(node);
    }

    @Override
    public Iterable getNodes() {
        return new BufferedIterator(getMembers().iterator());
    }

    @Override
    public Iterable<AltitudePoint> getMembers() {
        return new NodeIterator(this);
    }

    @Override
    protected PointRect createSummary() {
        PointRect rect = new PointRect();
        for (AbstractSegment segment : (ArrayList<AbstractSegment>) segments) {
            // Uses each segment's cached rectangle rather than walking every point.
            rect.union(segment.getPrimitive());
        }
        return rect;
    }

    @Override
    protected double loadSummary() {
        // The gap between the end of one segment and the start of the next is not counted.
        double result = 0;
        for (AbstractSegment segment : (ArrayList<AbstractSegment>) segments)
            result += segment.getWeight();
        return result;
    }

    public AbstractSegment firstSegment() {
        return segments.size() > 0 ? (AbstractSegment) segments.get(0) : null;
    }

    public AbstractSegment lastSegment() {
        return segments.size() > 0 ? (AbstractSegment) segments.get(segments.size() - 1) : null;
    }

    public AbstractSegment segmentContaining(AltitudePoint point) {
        for (AbstractSegment segment : (ArrayList<AbstractSegment>) segments)
            if (segment.indexOfNode(point) >= 0)
                return segment;
        return null;
    }

    public AbstractSegment segmentAt(int index) {
        // Example with segment sizes 3 and 4: index 5 passes the first segment (5 - 3 = 2), and 2
        // is below 4, so the second segment is returned. An index of 7 or more, or a negative one,
        // yields null.
        for (AbstractSegment segment : (ArrayList<AbstractSegment>) segments) {
            int count = segment.size();
            if (index < 0)
                return null;
            if (index < count)
                return segment;
            index -= count;
        }
        return null;
    }

    public ArrayList getSegments() {
        return segments;
    }

    public void addSegment(AbstractSegment segment) {
        synchronized (getValue()) {
            segments.add(segment);
            // The parent link lets the segment's clearCache reach this series.
            segment.setParent(this);
        }
        clearCache();
    }

    public boolean removeSegment(AbstractSegment segment) {
        boolean result;
        synchronized (getValue()) {
            result = segments.remove(segment);
        }
        if (result)
            clearCache();
        return result;
    }

    public void setStartNewSegment(boolean value) {
        this.startNewSegment = value;
    }

    public void requestNewSegment() {
        this.startNewSegment = true;
    }

    public boolean isStartingNewSegment() {
        return this.startNewSegment;
    }

    // Splits the segment holding the given point index; the point ends up in both segments
    public boolean splitAt(int index) {
        // Walks the segments with index made local to each one. With sizes 4 and 3 and index 1,
        // the first segment keeps points 0 and 1, while a new segment after it gets a new
        // AltitudePoint built from point 1 followed by points 2 and 3. An index on a segment's
        // first or last point returns true without splitting, as does one exactly past the last
        // point; a negative index or one further beyond returns false.
        synchronized (getValue()) {
            for (AbstractSegment segment : (ArrayList<AbstractSegment>) segments) {
                int size = segment.size();
                if (index < 0)
                    return false;
                if (index == 0)
                    return true;
                if (index < size - 1) {
                    AbstractSegment newSegment = createSegment();
                    segments.add(segments.indexOf(segment) + 1, newSegment);
                    // The split point becomes a new object in the new segment; the later points
                    // move over as the same objects.
                    newSegment.addNode(new AltitudePoint(segment.nodeAt(index)));
                    for (int i = index + 1; i < size; i++)
                        newSegment.addNode(segment.nodeAt(i));
                    // Removing from the end backwards keeps the remaining indices valid while the
                    // tail is cut off.
                    for (int i = size - 1; i >= index + 1; i--)
                        segment.removeAt(i);
                    index = 0;
                    // Leaving the loop right after segments.add keeps the for-each iterator from
                    // advancing over the changed list; index is zeroed so the check after the loop
                    // passes.
                    break;
                }
                if (index == size - 1)
                    return true;
                index -= size;
            }
            if (index > 0)
                return false;
        }
        clearCache();
        return true;
    }

    public boolean mergeSegments(AbstractSegment to, AbstractSegment from) {
        synchronized (getValue()) {
            // Both segments must belong to this series; otherwise nothing changes and false is
            // returned.
            if (!segments.contains(to) || !segments.contains(from))
                return false;
            for (AltitudePoint node : from.getMembers())
                to.addNode(node);
            if (from.isValid()) {
                // A target without attributes takes the source's attribute object itself;
                // otherwise only name, comment and desc are copied, and only where the target
                // lacks them.
                if (!to.isValid())
                    to.setAttributes(from.getTagMap());
                else {
                    Extensions toAttrs = to.getTagMap();
                    Extensions fromAttrs = from.getTagMap();
                    if (fromAttrs.hasTag("name") && !toAttrs.hasTag("name"))
                        toAttrs.setTag("name", fromAttrs.getTagValue("name"));
                    if (fromAttrs.hasTag("comment") && !toAttrs.hasTag("comment"))
                        toAttrs.setTag("comment", fromAttrs.getTagValue("comment"));
                    if (fromAttrs.hasTag("desc") && !toAttrs.hasTag("desc"))
                        toAttrs.setTag("desc", fromAttrs.getTagValue("desc"));
                }
            }
            // The source is dropped from the list and emptied only after its points were appended
            // to the target.
            segments.remove(from);
            from.clear();
        }
        clearCache();
        return true;
    }

    @Override
    public boolean isTagged() {
        // This flag and the next three read the first segment only, and give false when there are
        // no segments.
        return segments.size() > 0 && ((AbstractSegment) segments.get(0)).isTagged();
    }

    @Override
    public boolean isEmpty() {
        return segments.size() > 0 && ((AbstractSegment) segments.get(0)).isEmpty();
    }

    @Override
    public boolean isClosedRing() {
        return segments.size() > 0 && ((AbstractSegment) segments.get(0)).isClosedRing();
    }

    @Override
    public boolean isArea() {
        return segments.size() > 0 && ((AbstractSegment) segments.get(0)).isArea();
    }

    @Override
    public int size() {
        synchronized (getValue()) {
            int size = 0;
            for (AbstractSegment segment : (ArrayList<AbstractSegment>) segments)
                size += segment.size();
            return size;
        }
    }

    @Override
    public int indexOfNode(AltitudePoint node) {
        synchronized (getValue()) {
            // Example with sizes 3 and 4: a node at position 1 of the second segment gets 3 + 1 =
            // 4; the result is -1 when no segment holds it.
            int base = 0;
            for (AbstractSegment segment : (ArrayList<AbstractSegment>) segments) {
                int index = segment.indexOfNode(node);
                if (index >= 0)
                    return base + index;
                base += segment.size();
            }
            return -1;
        }
    }

    @Override
    public AltitudePoint nodeAt(int index) {
        synchronized (getValue()) {
            int offset = index;
            for (AbstractSegment segment : (ArrayList<AbstractSegment>) segments) {
                if (offset < segment.size())
                    return segment.nodeAt(offset);
                offset -= segment.size();
            }
            // Reached when index is at least the total point count.
            throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size());
        }
    }

    @Override
    public AltitudePoint getFirst() {
        // Null with no segments; otherwise whatever the first segment's getFirst gives, which is
        // null if that segment is empty.
        return segments.size() > 0 ? firstSegment().getFirst() : null;
    }

    @Override
    public AltitudePoint getLast() {
        return segments.size() > 0 ? lastSegment().getLast() : null;
    }

    @Override
    public boolean isSimple() {
        return false;
    }

    @Override
    public Extensions getNodeAt(int index) {
        return null;
    }

    @Override
    public String getRole(int index) {
        return null;
    }

    @Override
    public void addNode(AltitudePoint node) {
        // A segment is opened when none exists or one was requested; resetting the flag makes the
        // following points join that same segment.
        if (segments.size() == 0 || startNewSegment) {
            segments.add(createSegment());
            startNewSegment = false;
        }
        lastSegment().addNode(node);
    }

    public void insertPoint(AltitudePoint node, int index) {
        synchronized (getValue()) {
            int offset = index;
            for (AbstractSegment segment : (ArrayList<AbstractSegment>) segments) {
                int size = segment.size();
                // An index equal to a segment's size appends to that segment, so a boundary index
                // goes to the end of the earlier segment. With sizes 3 and 4, index 3 becomes the
                // first segment's fourth point, not the head of the second. With no segments,
                // every index throws.
                if (offset < size) {
                    segment.insertPoint(node, offset);
                    return;
                }
                if (offset == size) {
                    segment.addNode(node);
                    return;
                }
                offset -= size;
            }
            throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size());
        }
    }

    public boolean removePoint(AltitudePoint node) {
        synchronized (getValue()) {
            // Removes only from the first segment holding an equal point, and drops that segment
            // once it is empty (isVisible is true for size 0); the immediate return keeps the loop
            // from advancing over the changed list.
            for (AbstractSegment segment : (ArrayList<AbstractSegment>) segments)
                if (segment.removePoint(node)) {
                    if (segment.isVisible()) {
                        segments.remove(segment);
                    }
                    return true;
                }
            return false;
        }
    }

    @Override
    public void removeAt(int index) {
        synchronized (getValue()) {
            int offset = index;
            for (AbstractSegment segment : (ArrayList<AbstractSegment>) segments) {
                if (offset < segment.size()) {
                    segment.removeAt(offset);
                    if (segment.isVisible()) {
                        segments.remove(segment);
                    }
                    return;
                }
                offset -= segment.size();
            }
            throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size());
        }
    }

    public void clear() {
        synchronized (getValue()) {
            // Each segment is emptied before the list itself is cleared.
            for (AbstractSegment segment : (ArrayList<AbstractSegment>) segments)
                segment.clear();
            segments.clear();
        }
    }

    @Override
    public Feature featureAt(int index) {
        // Wraps the point at the flat index, with this series, not its segment, as the Feature's
        // parent.
        Feature node = new Feature(nodeAt(index));
        node.setParent(this);
        return node;
    }

    @Override
    public int indexOfNode(Feature node) {
        return indexOfNode(node.getNodeRef());
    }

    @Override
    public void addNode(Feature node) {
        addNode(node.getNodeRef());
    }

    @Override
    public void insertNode(Feature node, int index) {
        insertPoint(node.getNodeRef(), index);
    }

    @Override
    public boolean removeNode(Feature node) {
        return removePoint(node.getNodeRef());
    }
}
