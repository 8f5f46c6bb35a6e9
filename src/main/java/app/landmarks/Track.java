package app.landmarks;

import java.util.ArrayList;

/**
 * A track: points in segments (CategorySegmentData), plus a set of its own waypoints.
 */
public class Track extends AbstractSegmentedSeries implements Track2, PathShape {

    protected final PolygonData waypoints;

    public Track(Extensions attributes) {
        super(null, attributes);
        waypoints = new PolygonData(this, new Extensions());
    }

    public Track(Track other) {
        super(other);
        waypoints = new PolygonData(this, new Extensions());
        for (Feature feature : other.waypoints.getItems())
            waypoints.add(new Feature(feature.getNodeRef().copyAltitude(), Extensions.copyOf(feature.getTagMap())));
    }

    @Override
    protected AbstractSegment createSegment() {
        CategorySegmentData segment = new CategorySegmentData(new Extensions());
        segment.setParent(this);
        return segment;
    }

    @Override
    protected AbstractSegment copySegment(AbstractSegment other) {
        return new CategorySegmentData(this, (CategorySegmentData) other);
    }

    @Override
    public ArrayList<CategorySegmentData> getSegments() {
        return segments;
    }

    /** Appends a segment after the others. */
    public void add(CategorySegmentData segment) {
        addSegment(segment);
    }

    /** The next point goes into a new segment. */
    public void startSegment() {
        requestNewSegment();
    }

    public void addPoint(AltitudePoint point) {
        addNode(point);
    }

    /** The track's own waypoints. */
    public PolygonData getPoints() {
        return waypoints;
    }

    public PolygonData getSet() {
        return waypoints;
    }

    public PolygonData getWaypointSet() {
        return waypoints;
    }

    public void addWaypoint(Feature feature) {
        waypoints.add(feature);
    }

    /** Empties the waypoint set; the segments stay. */
    public void reset() {
        waypoints.clear();
    }

    @Override
    public Extensions getExtensions() {
        return getTagMap();
    }

    public Extensions getAttributes() {
        return getTagMap();
    }

    public Extensions getMetadata() {
        return getTagMap();
    }

    @Override
    public double getLength() {
        return getWeight();
    }

    @Override
    public long getTimestamp() {
        return getModified();
    }

    /**
     * Whether the track needs a multi track to keep its form: several segments, or times.
     */
    public boolean isMultiTrack() {
        return getSegments().size() > 1 || (size() > 0 && getFirst().hasTimestamp());
    }

    /**
     * Whether the track's points carry elevations.
     */
    public boolean isAltitudeTrack() {
        return size() > 0 && getFirst().hasAltitude();
    }

    @Override
    public boolean isMeasurable() {
        return size() > 1;
    }

    public boolean exists() {
        return isValid();
    }

    public void setEntry(Key entry) {
        setParent(entry);
    }

    /** True when the track ends where it starts. */
    public boolean isLoop() {
        return size() > 2 && getFirst().equalsPosition(getLast());
    }

    public CategorySegmentData getFirstSegment() {
        return (CategorySegmentData) firstSegment();
    }

    public CategorySegmentData getLastSegment() {
        return (CategorySegmentData) lastSegment();
    }

    public CategorySegmentData getSegmentOf(AltitudePoint point) {
        return (CategorySegmentData) segmentContaining(point);
    }
}
