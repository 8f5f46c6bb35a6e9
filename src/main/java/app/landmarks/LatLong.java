/*
 * Geographic coordinate system whose grid values are plain degrees: the transforms only subtract
 * or add the false origin, with no scaling. writeTo writes the magic tag and then the shared body,
 * and read rebuilds an instance from the stream.
 */
package app.landmarks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LatLong extends ProjectedCrs {
    /**
     * Tag written ahead of the body so a reader can tell which type follows.
     */
    public static final int magic = StringUtils.packChars("PPLL");// LatLong

    public LatLong(String name, String epsgCode, Ellipsoid ellipsoid) {
        super(name, epsgCode, ellipsoid);
    }

    @Override
    public String getProjectionName() {
        return "LAT_LONG";
    }

    @Override
    public boolean isInverse() {
        return false;
    }

    @Override
    public double getOffset(Coordinate location) {
        return 0;
    }

    @Override
    public double getDistance(Coordinate c1, Coordinate c2) {
        return GeoUtils.finalBearing(c1, c2);
    }

    @Override
    public GeoPoint createBounds(Coordinate c1, double bearing, double distance) {
        return GeoUtils.destinationPoint(c1, bearing, distance);
    }

    @Override
    public DoublePoint transformPoint(double lon, double lat, DoublePoint resultPos) {
        resultPos.x = lon - falseOrigin.x;
        resultPos.y = lat - falseOrigin.y;
        return resultPos;
    }

    @Override
    public Coordinate createVector(double x, double y, Coordinate model) {
        model.setLatLon(falseOrigin.x + x, falseOrigin.y + y);
        return model;
    }

    @Override
    public void writeTo(DataOutputStream out) throws IOException {
        out.writeInt(magic);
        writeBody(out);
    }

    public static LatLong read(DataInputStream in) throws IOException {
        // Reads no tag itself. Java evaluates arguments left to right, so the name, the EPSG code
        // and the ellipsoid are read in that order.
        return new LatLong(IoUtil.readString(in), IoUtil.readString(in), Ellipsoid.read(in));
    }
}
