/*
 * Wraps a base coordinate system with the position-dependent offsets from a ChinaOffsetGrid. The
 * forward transform shifts longitude and latitude by the grid offsets before the base projects
 * them. The inverse lets the base unproject and then subtracts the offsets found at that result.
 * Wherever the grid has no data, positions pass through unchanged.
 */
package app.landmarks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ChinaOffsetTransform extends AbstractWrappedCrs {

    /**
     * Type tag written first by writeTo; CrsRegistry.readCrs compares it to choose this class's
     * reader.
     */
    public static final int typeId = StringUtils.packChars("CNOF");

    private final ChinaOffsetGrid grid;

    public ChinaOffsetTransform(CoordinateOperation chinaCs, ChinaOffsetGrid data) {
        super(chinaCs);
        grid = data;
    }

    @Override
    public String getDescription() {
        return base.getDescription() + "/CN_OFFSET";
    }

    @Override
    public String getScope() {
        return "CN_OFFSET > " + base.getScope();
    }

    @Override
    public DoublePoint transformPoint(double longitude, double latitude, DoublePoint result) {
        final double[] offsets = grid.getOffsets(longitude, latitude);
        if (offsets != null) {
            base.transformPoint(offsets[0] + longitude, offsets[1] + latitude, result);
        } else {
            base.transformPoint(longitude, latitude, result);
        }
        return result;
    }

    @Override
    public Coordinate createVector(double x, double y, Coordinate result) {
        base.createVector(x, y, result);
        // The offsets are looked up at the position the base returns, which is the already shifted
        // one, and then subtracted.
        final double[] offsets = grid.getOffsets(result.getLongitude(), result.getLatitude());
        if (offsets != null) {
            result.setLatLon(result.getLongitude() - offsets[0], result.getLatitude() - offsets[1]);
        }
        return result;
    }

    @Override
    public void writeTo(DataOutputStream out) throws IOException {
        // Only the tag and the base are written. The grid is not serialized.
        out.writeInt(typeId);
        base.writeTo(out);
    }

    /**
     * Because the grid is not stored, this logs a concern and returns just the restored base
     * system, without any offset wrapper.
     */
    public static CoordinateOperation readFrom(DataInputStream in) throws IOException, WktParseException {
        AppLog.logConcern(ChinaOffsetTransform.class, "fromData", "China map offsets not restorable!");
        return CrsRegistry.readCrs(in);
    }
}
