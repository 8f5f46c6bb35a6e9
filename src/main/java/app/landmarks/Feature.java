package app.landmarks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A waypoint: one AltitudePoint with its attributes. A point list hands out its points wrapped in
 * a Feature without attributes (featureAt); getNodeRef is the wrapped point itself.
 */
public class Feature extends AbstractNode {

    protected final AltitudePoint location;

    public Feature(Coordinate point) {
        this(point, null);
    }

    public Feature(Coordinate point, Extensions attributes) {
        super((Key) null, attributes);
        this.location = point instanceof AltitudePoint ? (AltitudePoint) point : new AltitudePoint(point);
    }

    /** A copy of other with its own point and attributes. */
    public Feature(Feature other) {
        this(other.getNodeRef().copyAltitude(), Extensions.copyOf(other.getTagMap()));
    }

    /**
     * Record layout: the point (AltitudePoint.write) followed by the attributes in the typed
     * encoding (Extensions.write).
     */
    public static void write(DataOutputStream out, Feature feature) throws IOException {
        AltitudePoint.write(out, feature.getNodeRef());
        Extensions.write(out, feature.getTagMap());
    }

    public static Feature read(DataInputStream in) throws IOException {
        return readExtended(in);
    }

    public static Feature readExtended(DataInputStream in) throws IOException {
        AltitudePoint point = AltitudePoint.read(in);
        return new Feature(point, Extensions.read(in, new Extensions()));
    }

    /** Older records: the attributes are plain string pairs. */
    public static Feature readPlain(DataInputStream in) throws IOException {
        AltitudePoint point = AltitudePoint.read(in);
        return new Feature(point, (Extensions) PrefStore.readInto(in, new Extensions()));
    }

    @Override
    public AltitudePoint getNodeRef() {
        return location;
    }

    public AltitudePoint getLocation() {
        return location;
    }

    public AltitudePoint getAltitudePoint() {
        return location;
    }

    public AltitudePoint getPoint() {
        return location;
    }

    public AltitudePoint getPosition() {
        return location;
    }

    public AltitudePoint getStyle() {
        return location;
    }

    public long getTimestamp() {
        return location.getTimestamp();
    }

    public boolean exists() {
        return isValid();
    }

    public boolean hasAttributes() {
        return isValid();
    }

    public Extensions getExtensions() {
        return getTagMap();
    }

    public Extensions getMetadata() {
        return getTagMap();
    }

    public Extensions getAttributes() {
        return getTagMap();
    }

    public Extensions getProperties() {
        return getTagMap();
    }

    public void setExtensions(Extensions extensions) {
        setAttributes(extensions);
    }

    @Override
    public String getNameOr(String dflt) {
        return resolve(dflt);
    }

    public void setEntry(Key entry) {
        setParent(entry);
    }
}
