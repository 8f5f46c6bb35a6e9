/*
 * Builds an AffineTransform that maps pixel positions in a width by height image onto a
 * longitude/latitude box, optionally rotated about the image centre, and supplies the inverse as
 * well.
 */
package app.landmarks;

public class AffineFactory {
    public static AffineTransform create(int width, int height, PointRect bounds, double rotation) {
        // The caller's bounds are corrected in place. A gap under 180° is taken as swapped edges;
        // otherwise the box crosses the antimeridian, so left 170 and right −170 becomes right
        // 190, a 20° width.
        if (bounds.right < bounds.left) {
            if (bounds.left - bounds.right < 180.0d) {
                AppLog.logSilentConcern(AffineFactory.class, "computeCoeffs", "found <east> smaller than <west>: inverting both");
                double temp = bounds.left;
                bounds.left = bounds.right;
                bounds.right = temp;
            } else {
                AppLog.logSilentConcern(AffineFactory.class, "computeCoeffs", "found <east> smaller than <west>: shifting east of +360.0°");
                bounds.right += 360.0d;
            }
        }
        if (bounds.top < bounds.bottom) {
            double temp2 = bounds.top;
            bounds.top = bounds.bottom;
            bounds.bottom = temp2;
        }
        double originX = bounds.left;
        double originY = bounds.top;
        double sx = (bounds.right - bounds.left) / width;
        // Top is now the larger latitude, so sy is negative and rows grow southward; for example,
        // top 50, bottom 40 and height 100 give −0.1 per row.
        double sy = (bounds.bottom - bounds.top) / height;
        Matrix3 transform = new Matrix3(new double[][]{new double[]{sx, 0.0d, originX}, new double[]{0.0d, sy, originY}, new double[]{0.0d, 0.0d, 1.0d}});
        if (rotation != 0.0d) {
            double cx = width / 2.0d;
            double cy = height / 2.0d;
            // Composes scale·translate(c)·rotate·translate(−c), so pixels turn about the image
            // centre before scaling.
            Matrix3 centered = transform.multiply(new Matrix3(new double[][]{new double[]{1.0d, 0.0d, cx}, new double[]{0.0d, 1.0d, cy}, new double[]{0.0d, 0.0d, 1.0d}}));
            double radians = Math.toRadians(rotation);
            double cos = Math.cos(radians);
            double sin = Math.sin(radians);
            transform = centered.multiply(new Matrix3(new double[][]{new double[]{cos, sin, 0.0d}, new double[]{-sin, cos, 0.0d}, new double[]{0.0d, 0.0d, 1.0d}})).multiply(new Matrix3(new double[][]{new double[]{1.0d, 0.0d, -cx}, new double[]{0.0d, 1.0d, -cy}, new double[]{0.0d, 0.0d, 1.0d}}));
        }
        Matrix3 invert = transform.inverse();
        double[] vals = transform.toArray();
        double[] ivals = invert.toArray();
        // Only the first six values, the two affine rows, are kept; the constant third row is
        // dropped.
        return new AffineTransform(new double[]{vals[0], vals[1], vals[2], vals[3], vals[4], vals[5]}, new double[]{ivals[0], ivals[1], ivals[2], ivals[3], ivals[4], ivals[5]});
    }
}
