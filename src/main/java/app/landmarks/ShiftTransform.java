/*
 * Wraps a base coordinate system with a per-axis linear map on its projected output: x' = x * sx +
 * ox and y' = y * sy + oy. The inverse undoes that before handing coordinates to the base. Scale
 * and offset are mutable points that combine updates in place, so every holder of the same
 * instance sees the change.
 */
package app.landmarks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ShiftTransform extends AbstractWrappedCrs {

    public static final int typeId = StringUtils.packChars("SHFT");

    private final DoublePoint scale = new DoublePoint(1.0, 1.0);
    private final DoublePoint offset = new DoublePoint(0.0, 0.0);

    private ShiftTransform(CoordinateOperation operation, double sx, double sy, double ox, double oy) {
        super(operation);
        scale.set(sx, sy);
        offset.set(ox, oy);
    }

    // an existing shift is updated in place instead of being wrapped again
    public static ShiftTransform combine(CoordinateOperation operation, double sx, double sy, double ox, double oy) {
        final ShiftTransform result;
        // Applying the new shift after the old one gives scale old * s and offset old * s + o.
        // Example: scale 2 and offset 100 combined with s 3 and o 5 become scale 6 and offset 305.
        if (operation instanceof ShiftTransform) {
            result = (ShiftTransform) operation;
            final double nsx = (result.getScale().x * sx);
            final double nsy = (result.getScale().y * sy);
            final double nox = (result.getOffset().x * sx) + ox;
            final double noy = (result.getOffset().y * sy) + oy;
            result.getScale().set(nsx, nsy);
            result.getOffset().set(nox, noy);
        } else {
            result = new ShiftTransform(operation, sx, sy, ox, oy);
        }
        return result;
    }

    /**
     * Unlike combine, this always wraps, even when the input is already a ShiftTransform.
     */
    public static ShiftTransform create(CoordinateOperation crs, double sx, double sy, double ox, double oy) {
        return new ShiftTransform(crs, sx, sy, ox, oy);
    }

    /**
     * Returns the live point, not a copy; changing it changes this transform.
     */
    public DoublePoint getScale() {
        return scale;
    }

    public DoublePoint getOffset() {
        return offset;
    }

    @Override
    public String getDescription() {
        return base.getDescription() + "/SHIFTED";
    }

    @Override
    public String getScope() {
        String scope = base.getScope();
        if ((scale.x != 0) || (scale.y != 0)) {
            scope = scope + " > MULT[" + scale.x + "/" + scale.y + "]";
        }
        if ((offset.x != 0) || (offset.y != 0)) {
            scope = scope + " > OFFSET[" + offset.x + "/" + offset.y + "]";
        }
        return scope;
    }

    @Override
    public DoublePoint transformPoint(double longitude, double latitude, DoublePoint result) {
        base.transformPoint(longitude, latitude, result);
        // Example: sx 2 and ox 100 turn a base x of 50 into 200.
        result.x = (result.x * scale.x) + offset.x;
        result.y = (result.y * scale.y) + offset.y;
        return result;
    }

    @Override
    public Coordinate createVector(double x, double y, Coordinate result) {
        // Inverse of the map above: with sx 2 and ox 100, an x of 200 becomes 50 before the base
        // unprojects it.
        base.createVector((x - offset.x) / scale.x, (y - offset.y) / scale.y, result);
        return result;
    }

    @Override
    public void writeTo(DataOutputStream out) throws IOException {
        out.writeInt(typeId);
        base.writeTo(out);
        out.writeDouble(scale.x);
        out.writeDouble(scale.y);
        out.writeDouble(offset.x);
        out.writeDouble(offset.y);
    }

    public static ShiftTransform readFrom(DataInputStream in) throws IOException, WktParseException {
        // Arguments are evaluated left to right, so the base, sx, sy, ox and oy are read in the
        // order writeTo wrote them.
        return new ShiftTransform(CrsRegistry.readCrs(in), in.readDouble(), in.readDouble(), in.readDouble(),
                in.readDouble());
    }
}
