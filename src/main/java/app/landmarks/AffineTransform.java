/*
 * Applies a pair of 2×3 affine matrices: forward turns pixel x, y into longitude and latitude, and
 * inverse turns longitude and latitude back into pixels. Both are written and read as six doubles
 * each.
 */
package app.landmarks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class AffineTransform implements TileTransform {
    private final double[] forward;
    private final double[] inverse;

    public AffineTransform() {
        forward = new double[6];
        inverse = new double[6];
    }

    /**
     * Stores the given arrays without copying; each needs at least six entries, laid out as the x
     * row and then the y row.
     */
    public AffineTransform(double[] coeffs1, double[] coeffs2) {
        this.forward = coeffs1;
        this.inverse = coeffs2;
    }

    @Override
    public Coordinate inverseInto(double x, double y, Coordinate out) {
        // Each row computes c0·x + c1·y + c2; for example, forward {0.1, 0, 10, 0, −0.1, 50} sends
        // pixel (20, 100) to longitude 12, latitude 40.
        double lon = this.forward[0] * x + this.forward[1] * y + this.forward[2];
        double lat = this.forward[3] * x + this.forward[4] * y + this.forward[5];
        out.setLatLon(lon, lat);
        return out;
    }

    @Override
    public DoublePoint transformInto(double x, double y, DoublePoint out) {
        double px = this.inverse[0] * x + this.inverse[1] * y + this.inverse[2];
        double py = this.inverse[3] * x + this.inverse[4] * y + this.inverse[5];
        return out.set(px, py);
    }

    @Override
    public void write(DataOutputStream output) throws IOException {
        for (int i = 0; i < 6; i++) {
            output.writeDouble(forward[i]);
        }
        for (int j = 0; j < 6; j++) {
            output.writeDouble(inverse[j]);
        }
    }

    public static AffineTransform read(DataInputStream input) throws IOException {
        AffineTransform transform = new AffineTransform();
        for (int i = 0; i < 6; i++) {
            transform.forward[i] = input.readDouble();
        }
        for (int j = 0; j < 6; j++) {
            transform.inverse[j] = input.readDouble();
        }
        return transform;
    }
}
