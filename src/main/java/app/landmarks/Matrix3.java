/*
 * A 3x3 matrix of an affine transform, stored as its own copy of the rows, with product, inverse
 * and a flat row-major export; each operation returns a new Matrix3 and never changes this one.
 */
package app.landmarks;

/**
 * A 3x3 matrix of an affine transform.
 */
public class Matrix3 {
    private final double[][] m;

    /**
     * Copies the first three entries of the first three rows, so later changes to the caller's
     * array do not reach this matrix; a shorter row or fewer than three rows throws.
     */
    public Matrix3(double[][] rows) {
        m = new double[3][3];
        for (int r = 0; r < 3; r++)
            System.arraycopy(rows[r], 0, m[r], 0, 3);
    }

    /**
     * Computes this times other, so with column vectors the result applies other first, then this.
     */
    public Matrix3 multiply(Matrix3 other) {
        double[][] result = new double[3][3];
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 3; c++)
                for (int k = 0; k < 3; k++)
                    result[r][c] += m[r][k] * other.m[k][c];
        return new Matrix3(result);
    }

    /** The inverse by cofactors; a singular matrix gives infinite or NaN entries. */
    public Matrix3 inverse() {
        double a = m[0][0], b = m[0][1], c = m[0][2];
        double d = m[1][0], e = m[1][1], f = m[1][2];
        double g = m[2][0], h = m[2][1], i = m[2][2];
        // Determinant by cofactor expansion along the first row.
        double det = a * (e * i - f * h) - b * (d * i - f * g) + c * (d * h - e * g);
        // Each entry is the matching adjugate entry (the transposed cofactor) divided by the
        // determinant.
        return new Matrix3(new double[][] {
            { (e * i - f * h) / det, (c * h - b * i) / det, (b * f - c * e) / det },
            { (f * g - d * i) / det, (a * i - c * g) / det, (c * d - a * f) / det },
            { (d * h - e * g) / det, (b * g - a * h) / det, (a * e - b * d) / det } });
    }

    /** The entries row by row. */
    public double[] toArray() {
        return new double[] { m[0][0], m[0][1], m[0][2], m[1][0], m[1][1], m[1][2], m[2][0], m[2][1], m[2][2] };
    }
}
