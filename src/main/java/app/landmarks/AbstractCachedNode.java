/*
 * Lazily builds and caches two derived values: a bounding rectangle from the subclass's
 * createSummary, and a first point that by default comes from that rectangle. Each getter reads
 * its field once into a local, and only computes the value under a lock on getValue() when it
 * finds null. clearCache drops both values and walks up to the parent, so enclosing nodes forget
 * their derived values too.
 */
package app.landmarks;

public abstract class AbstractCachedNode extends AbstractNode implements Measurable {

    private AltitudePoint cachedFirst = null;
    private PointRect cachedSummary = null;

    @Override
    public GeoPoint getRoot() {
        return getFirstPoint();
    }

    public AbstractCachedNode(AbstractCachedNode other) {
        super(other);
    }

    public AbstractCachedNode(Key newParent, Extensions newAttributes) {
        super(newParent, newAttributes);
    }

    @Override
    public boolean isVisible() {
        // True only for an empty node, the exact opposite of isModified; size() is supplied by the
        // subclass.
        return size() == 0;
    }

    @Override
    public boolean isModified() {
        return size() > 0;
    }

    @Override
    public void clearCache() {
        cachedFirst = null;
        cachedSummary = null;
        Key parent = this.parent;
        if (parent != null)
            parent.clearCache();
    }

    public AltitudePoint getFirstPoint() {
        return loadFirstPoint();
    }

    @Override
    public PointRect getPrimitive() {
        return getSummary();
    }

    private PointRect getSummary() {
        PointRect summary = cachedSummary;
        if (summary == null)
            synchronized (getValue()) {
                summary = createSummary();
                cachedSummary = summary;
            }
        return summary;
    }

    private AltitudePoint loadFirstPoint() {
        AltitudePoint first = cachedFirst;
        if (first == null)
            synchronized (getValue()) {
                first = createFirstPoint();
                cachedFirst = first;
            }
        return first;
    }

    protected AltitudePoint createFirstPoint() {
        // The default first point depends on the summary, which is why clearCache drops both
        // together.
        PointRect rect = getSummary();
        return new AltitudePoint(rect.toPoint());
    }

    protected abstract PointRect createSummary();
}
