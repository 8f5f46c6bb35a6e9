/*
 * Applies a projective map held as two row-major 3×3 matrices: forward sends pixels to target
 * coordinates, and inverse sends target coordinates back to pixels. Each multiplies the
 * homogeneous vector (x, y, 1) and divides by its third component. write and read store nine
 * forward and then nine inverse doubles.
 */
package app.landmarks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ProjectiveTransform implements TileTransform {
    private final double[] forward;
    private final double[] inverse;

    public ProjectiveTransform() {
        this.forward = new double[9];
        this.inverse = new double[9];
    }

    /**
     * The arrays are kept without copying and must hold nine entries each.
     */
    public ProjectiveTransform(double[] coeffs1, double[] coeffs2) {
        this.forward = coeffs1;
        this.inverse = coeffs2;
    }

    /**
     * Checks every coefficient of both arrays, so a transform from degenerate corners or a bad
     * stream is reported as invalid.
     */
    public boolean isValid() {
        for (double value : this.forward) {
            if (Double.isNaN(value) || Double.isInfinite(value)) {
                return false;
            }
        }
        for (double value2 : this.inverse) {
            if (Double.isNaN(value2) || Double.isInfinite(value2)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Coordinate inverseInto(double x, double y, Coordinate out) {
        double[] result = ProjectiveSolver.multiplyVector(this.forward, new double[]{x, y, 1.0d});
        // A third component of 0 makes the division give infinite or NaN values.
        out.setLatLon(result[0] / result[2], result[1] / result[2]);
        return out;
    }

    public DoublePoint transformForward(double x, double y, DoublePoint out) {
        double[] result = ProjectiveSolver.multiplyVector(this.forward, new double[]{x, y, 1.0d});
        return out.set(result[0] / result[2], result[1] / result[2]);
    }

    @Override
    public DoublePoint transformInto(double x, double y, DoublePoint out) {
        double[] result = ProjectiveSolver.multiplyVector(this.inverse, new double[]{x, y, 1.0d});
        return out.set(result[0] / result[2], result[1] / result[2]);
    }

    @Override
    public void write(DataOutputStream output) throws IOException {
        for (int i = 0; i < 9; i++) {
            output.writeDouble(this.forward[i]);
        }
        for (int j = 0; j < 9; j++) {
            output.writeDouble(this.inverse[j]);
        }
    }

    public static ProjectiveTransform read(DataInputStream input) throws IOException {
        ProjectiveTransform transform = new ProjectiveTransform();
        for (int i = 0; i < 9; i++) {
            transform.forward[i] = input.readDouble();
        }
        for (int j = 0; j < 9; j++) {
            transform.inverse[j] = input.readDouble();
        }
        // An invalid transform is still returned after the warning, so callers must check isValid
        // themselves.
        if (!transform.isValid()) {
            AppLog.logSilentWarning(ProjectiveTransform.class, "fromData", "invalid projective coefficients!");
        }
        return transform;
    }
}
