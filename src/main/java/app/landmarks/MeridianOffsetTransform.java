/*
 * Wraps a base coordinate system with a constant longitude shift. The forward transform subtracts
 * the meridian before the base projects the point. The inverse adds it back after the base
 * unprojects. Latitude is untouched.
 */
package app.landmarks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MeridianOffsetTransform extends AbstractWrappedCrs {

    public static final int typeId = StringUtils.packChars("MRDO");

    private final double meridian;

    public MeridianOffsetTransform(CoordinateOperation operation, double meridian) {
        super(operation);
        this.meridian = meridian;
    }

    @Override
    public String getDescription() {
        return base.getDescription() + "/MERIDIAN_OFFSET";
    }

    @Override
    public String getScope() {
        return "MERIDIAN_OFFSET[" + meridian + "] > " + base.getScope();
    }

    @Override
    public DoublePoint transformPoint(double longitude, double latitude, DoublePoint result) {
        // Example: with meridian 10, longitude 15 reaches the base as 5, and the inverse turns the
        // base's 5 back into 15.
        base.transformPoint(longitude - meridian, latitude, result);
        return result;
    }

    @Override
    public Coordinate createVector(double x, double y, Coordinate result) {
        base.createVector(x, y, result);
        result.setLatLon(result.getLongitude() + meridian, result.getLatitude());
        return result;
    }

    @Override
    public void writeTo(DataOutputStream out) throws IOException {
        out.writeInt(typeId);
        base.writeTo(out);
        // Written after the base, so readFrom reads the base first and then this double, matching
        // argument evaluation order.
        out.writeDouble(meridian);
    }

    public static MeridianOffsetTransform readFrom(DataInputStream in) throws IOException, WktParseException {
        return new MeridianOffsetTransform(CrsRegistry.readCrs(in), in.readDouble());
    }
}
