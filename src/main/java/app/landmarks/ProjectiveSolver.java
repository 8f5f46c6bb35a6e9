/*
 * Solves a plane projective transform from four point pairs. For each quad, computeAd builds the
 * matrix that sends the three basis vectors and (1, 1, 1) to the four points. The pixel-to-target
 * map is the target matrix times the adjugate of the pixel matrix, and swapping the roles gives
 * the inverse. Each public entry point divides both results by their last element and wraps them
 * in a ProjectiveTransform.
 */
package app.landmarks;

public class ProjectiveSolver {
    public static ProjectiveTransform solve(int width, int height, Coordinate topLeft, Coordinate topRight, Coordinate bottomRight, Coordinate bottomLeft) {
        // Pixel corners are fixed at (0,0), (w,0), (0,h) and (w,h); the third slot is bottom-left
        // and the fourth bottom-right. The fourth point of each quad serves as the (1, 1, 1)
        // point, so pixel and target corners must be listed in the same slot order.
        double[] forward = computeCoeffs(0.0d, 0.0d, topLeft.getLongitude(), topLeft.getLatitude(), width, 0.0d, topRight.getLongitude(), topRight.getLatitude(), 0.0d, height, bottomLeft.getLongitude(), bottomLeft.getLatitude(), width, height, bottomRight.getLongitude(), bottomRight.getLatitude());
        // Homogeneous matrices are defined only up to scale, so dividing by entry 8 makes it 1; if
        // entry 8 is 0 the division leaves NaN or infinite values, which
        // ProjectiveTransform.isValid reports.
        double norm = forward[8];
        for (int i = 0; i != 9; i++) {
            forward[i] = forward[i] / norm;
        }
        double[] inverse = computeInvCoeffs(0.0d, 0.0d, topLeft.getLongitude(), topLeft.getLatitude(), width, 0.0d, topRight.getLongitude(), topRight.getLatitude(), 0.0d, height, bottomLeft.getLongitude(), bottomLeft.getLatitude(), width, height, bottomRight.getLongitude(), bottomRight.getLatitude());
        double inorm = inverse[8];
        for (int i2 = 0; i2 != 9; i2++) {
            inverse[i2] = inverse[i2] / inorm;
        }
        return new ProjectiveTransform(forward, inverse);
    }

    public static ProjectiveTransform solve(DoublePoint pixelTopLeft, DoublePoint pixelTopRight, DoublePoint pixelBottomRight, DoublePoint pixelBottomLeft, Coordinate topLeft, Coordinate topRight, Coordinate bottomRight, Coordinate bottomLeft) {
        double[] forward = computeCoeffs(pixelTopLeft.x, pixelTopLeft.y, topLeft.getLongitude(), topLeft.getLatitude(), pixelTopRight.x, pixelTopRight.y, topRight.getLongitude(), topRight.getLatitude(), pixelBottomLeft.x, pixelBottomLeft.y, bottomLeft.getLongitude(), bottomLeft.getLatitude(), pixelBottomRight.x, pixelBottomRight.y, bottomRight.getLongitude(), bottomRight.getLatitude());
        double norm = forward[8];
        for (int i = 0; i != 9; i++) {
            forward[i] = forward[i] / norm;
        }
        double[] inverse = computeInvCoeffs(pixelTopLeft.x, pixelTopLeft.y, topLeft.getLongitude(), topLeft.getLatitude(), pixelTopRight.x, pixelTopRight.y, topRight.getLongitude(), topRight.getLatitude(), pixelBottomLeft.x, pixelBottomLeft.y, bottomLeft.getLongitude(), bottomLeft.getLatitude(), pixelBottomRight.x, pixelBottomRight.y, bottomRight.getLongitude(), bottomRight.getLatitude());
        double inorm = inverse[8];
        for (int i2 = 0; i2 != 9; i2++) {
            inverse[i2] = inverse[i2] / inorm;
        }
        return new ProjectiveTransform(forward, inverse);
    }

    public static ProjectiveTransform solve(DoublePoint pixelTopLeft, DoublePoint pixelTopRight, DoublePoint pixelBottomRight, DoublePoint pixelBottomLeft, Coordinate topLeft, Coordinate topRight, Coordinate bottomRight, Coordinate bottomLeft, CoordinateOperation projection) {
        // Target points here are projected coordinates from projection.transformInto, not
        // longitude and latitude, so the result maps pixels to that projection's plane.
        return fromPixels(pixelTopLeft, pixelTopRight, pixelBottomRight, pixelBottomLeft, projection.transformInto(topLeft, new DoublePoint()), projection.transformInto(topRight, new DoublePoint()), projection.transformInto(bottomRight, new DoublePoint()), projection.transformInto(bottomLeft, new DoublePoint()));
    }

    public static ProjectiveTransform fromPixels(DoublePoint pixelTopLeft, DoublePoint pixelTopRight, DoublePoint pixelBottomRight, DoublePoint pixelBottomLeft, DoublePoint targetTopLeft, DoublePoint targetTopRight, DoublePoint targetBottomRight, DoublePoint targetBottomLeft) {
        double[] forward = computeCoeffs(pixelTopLeft.x, pixelTopLeft.y, targetTopLeft.x, targetTopLeft.y, pixelTopRight.x, pixelTopRight.y, targetTopRight.x, targetTopRight.y, pixelBottomLeft.x, pixelBottomLeft.y, targetBottomLeft.x, targetBottomLeft.y, pixelBottomRight.x, pixelBottomRight.y, targetBottomRight.x, targetBottomRight.y);
        double norm = forward[8];
        for (int i = 0; i != 9; i++) {
            forward[i] = forward[i] / norm;
        }
        double[] inverse = computeInvCoeffs(pixelTopLeft.x, pixelTopLeft.y, targetTopLeft.x, targetTopLeft.y, pixelTopRight.x, pixelTopRight.y, targetTopRight.x, targetTopRight.y, pixelBottomLeft.x, pixelBottomLeft.y, targetBottomLeft.x, targetBottomLeft.y, pixelBottomRight.x, pixelBottomRight.y, targetBottomRight.x, targetBottomRight.y);
        double inorm = inverse[8];
        for (int i2 = 0; i2 != 9; i2++) {
            inverse[i2] = inverse[i2] / inorm;
        }
        return new ProjectiveTransform(forward, inverse);
    }

    private static double[] computeAd(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4) {
        // The points are the columns of a row-major 3×3 matrix whose bottom row is all ones.
        double[] a = {x1, x2, x3, y1, y2, y3, 1.0d, 1.0d, 1.0d};
        double[] temp = adjugate(a);
        // These weights express the fourth point in terms of the first three; using the adjugate
        // instead of the inverse skips the determinant, which only rescales the result. For pixel
        // corners (0,0), (1,0), (0,1), (1,1) the weights are (−1, 1, 1), and the scaled matrix
        // sends (1, 1, 1) to (1, 1, 1), the fourth corner.
        double[] abvec = multiplyVector(temp, new double[]{x4, y4, 1.0d});
        // Multiplying by the diagonal matrix scales each column by its weight.
        return multiply(a, new double[]{abvec[0], 0.0d, 0.0d, 0.0d, abvec[1], 0.0d, 0.0d, 0.0d, abvec[2]});
    }

    private static double[] computeCoeffs(double pixelOriginX, double pixelOriginY, double targetOriginX, double targetOriginY, double pixelWidthX, double pixelWidthY, double targetWidthX, double targetWidthY, double pixelHeightX, double pixelHeightY, double targetHeightX, double targetHeightY, double pixelMaxX, double pixelMaxY, double targetMaxX, double targetMaxY) {
        // The adjugate of the pixel matrix sends pixels to the basis frame, and the target matrix
        // then sends that frame to target points. If three points of a quad are collinear, its
        // matrix has determinant 0.
        return multiply(computeAd(targetOriginX, targetOriginY, targetWidthX, targetWidthY, targetHeightX, targetHeightY, targetMaxX, targetMaxY), adjugate(computeAd(pixelOriginX, pixelOriginY, pixelWidthX, pixelWidthY, pixelHeightX, pixelHeightY, pixelMaxX, pixelMaxY)));
    }

    private static double[] computeInvCoeffs(double pixelOriginX, double pixelOriginY, double targetOriginX, double targetOriginY, double pixelWidthX, double pixelWidthY, double targetWidthX, double targetWidthY, double pixelHeightX, double pixelHeightY, double targetHeightX, double targetHeightY, double pixelMaxX, double pixelMaxY, double targetMaxX, double targetMaxY) {
        return multiply(computeAd(pixelOriginX, pixelOriginY, pixelWidthX, pixelWidthY, pixelHeightX, pixelHeightY, pixelMaxX, pixelMaxY), adjugate(computeAd(targetOriginX, targetOriginY, targetWidthX, targetWidthY, targetHeightX, targetHeightY, targetMaxX, targetMaxY)));
    }

    /**
     * Adjugate of a row-major 3×3 matrix; it equals the inverse times the determinant, so for the
     * identity it returns the identity.
     */
    public static double[] adjugate(double[] m) {
        double c11 = (m[4] * m[8]) - (m[5] * m[7]);
        double c12 = (m[2] * m[7]) - (m[1] * m[8]);
        double c13 = (m[1] * m[5]) - (m[2] * m[4]);
        double c21 = (m[5] * m[6]) - (m[3] * m[8]);
        double c22 = (m[0] * m[8]) - (m[2] * m[6]);
        double c23 = (m[2] * m[3]) - (m[0] * m[5]);
        double c31 = (m[3] * m[7]) - (m[4] * m[6]);
        double c32 = (m[1] * m[6]) - (m[0] * m[7]);
        double c33 = (m[0] * m[4]) - (m[1] * m[3]);
        return new double[]{c11, c12, c13, c21, c22, c23, c31, c32, c33};
    }

    /**
     * Row-major 3×3 product a·b.
     */
    public static double[] multiply(double[] a, double[] b) {
        double[] result = new double[9];
        for (int row = 0; row != 3; row++) {
            for (int col = 0; col != 3; col++) {
                double sum = 0.0d;
                for (int i = 0; i != 3; i++) {
                    sum += a[(row * 3) + i] * b[(i * 3) + col];
                }
                result[(row * 3) + col] = sum;
            }
        }
        return result;
    }

    public static double[] multiplyVector(double[] m, double[] v) {
        // Applies a row-major 3×3 matrix to a three-element column vector.
        return new double[]{(m[0] * v[0]) + (m[1] * v[1]) + (m[2] * v[2]), (m[3] * v[0]) + (m[4] * v[1]) + (m[5] * v[2]), (m[6] * v[0]) + (m[7] * v[1]) + (m[8] * v[2])};
    }
}
