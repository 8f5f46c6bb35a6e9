/*
 * Wraps a base coordinate system with a Helmert datum shift built from HelmertParams. Forward,
 * helmert.apply converts the input longitude and latitude before the base projects them. Inverse,
 * the base unprojects first and helmert.transform then rewrites the result in place. Serialization
 * writes the base followed by the parameters.
 */
package app.landmarks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class HelmertTransform extends AbstractWrappedCrs {

    public static final int typeId = StringUtils.packChars("HLMP");

    private final HelmertMath helmert;

    public HelmertTransform(CoordinateOperation operation, HelmertParams hp) {
        super(operation);
        // The parameters are checked here because every transform and the scope text depend on
        // them.
        if (hp == null) {
            throw new NullPointerException("helmert parameters cannot be null!");
        }
        helmert = new HelmertMath(hp);
    }

    @Override
    public String getDescription() {
        return base.getDescription() + "/HELMERT[" + base.getEllipsoid().toString() + "]";
    }

    @Override
    public String getScope() {
        return "HELMERT[WGS84->" + base.getEllipsoid().toString() + helmert.getParams().toString() + "] > "
                + base.getScope();
    }

    @Override
    public boolean isInverse() {
        return true;
    }

    @Override
    public DoublePoint transformPoint(double longitude, double latitude, DoublePoint result) {
        // A fresh GeoPoint holds the shifted position, so the caller's result object is only
        // written by the base.
        final GeoPoint wgsLonLat = new GeoPoint();
        helmert.apply(longitude, latitude, wgsLonLat);
        base.transformPoint(wgsLonLat.getLongitude(), wgsLonLat.getLatitude(), result);
        return result;
    }

    @Override
    public Coordinate createVector(double x, double y, Coordinate result) {
        base.createVector(x, y, result);
        helmert.transform(result.getLongitude(), result.getLatitude(), result);
        return result;
    }

    @Override
    public void writeTo(DataOutputStream out) throws IOException {
        out.writeInt(typeId);
        base.writeTo(out);
        helmert.getParams().writeTo(out);
    }

    public static HelmertTransform readFrom(DataInputStream in) throws IOException, WktParseException {
        // Java evaluates arguments left to right, so the base is read before the parameters,
        // matching the order writeTo writes them.
        return new HelmertTransform(CrsRegistry.readCrs(in), HelmertParams.readFrom(in));
    }
}
