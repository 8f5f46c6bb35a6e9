/*
 * Coordinate reference system for plain geographic coordinates. It reports itself as not projected
 * and not inverse, with a zero offset and a decimal-degree formatter, and it copies coordinate
 * values through unchanged. Distance and bounds work goes to GeoUtils. writeTo prefixes a type
 * tag, but read does not read one, so a caller must consume the tag before calling read.
 */
package app.landmarks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GeographicCrs extends AbstractNamedCrs {


    /**
     * Type tag that writeTo puts ahead of the body, packed from the four characters G, E, O, G.
     */
    public static final int GEOGRAPHIC_TYPE = StringUtils.packChars("GEOG");

    public GeographicCrs(String name, String description, Ellipsoid ellipsoid) {
        super(name, description, ellipsoid);
    }

    @Override
    public String getDescription() {
        return super.getDescription() + "/GEOGCS";
    }

    @Override
    public String getScope() {
        return "";
    }

    @Override
    public boolean isProjected() {
        return false;
    }

    @Override
    public BaseLocationFormatter getParameters() {
        return new DecimalDegreesSystem();
    }

    @Override
    public boolean isInverse() {
        return false;
    }

    @Override
    public double getOffset(Coordinate forPoint) {
        return 0;
    }

    @Override
    public double getDistance(Coordinate from, Coordinate to) {
        return GeoUtils.finalBearing(from, to);
    }

    @Override
    public GeoPoint createBounds(Coordinate from, double distance, double headingDegrees) {
        // The result is the point reached from the start after travelling the given distance along
        // the heading, as computed by GeoUtils.destinationPoint.
        return GeoUtils.destinationPoint(from, distance, headingDegrees);
    }

    @Override
    public DoublePoint transformPoint(double e, double n, DoublePoint result) {
        // Easting and northing are copied into result without any transformation.
        return result.set(e, n);
    }

    @Override
    public Coordinate createVector(double e, double n, Coordinate result) {
        // The e value goes to setLatLon as its first argument and n as its second.
        result.setLatLon(e, n);
        return result;
    }




    @Override
    public void writeTo(DataOutputStream stream) throws IOException {
        stream.writeInt(GEOGRAPHIC_TYPE);
        writeBody(stream);
    }

    public static GeographicCrs read(DataInputStream stream) throws IOException {
        String name = IoUtil.readString(stream);
        String description = IoUtil.readString(stream);
        // The ellipsoid is read last, after the name and description strings.
        Ellipsoid ellipsoid = Ellipsoid.read(stream);
        return new GeographicCrs(name, description, ellipsoid);
    }



}
