/*
 * Cubic two-dimensional polynomial pair. Rows 0 and 1 of coeffs map a geographic point, shifted by
 * origin, to pixel x and y. Rows 2 and 3 map a pixel to latitude and longitude offsets that are
 * added back to origin. Each row has ten terms, and write and read store origin and then all forty
 * coefficients row by row.
 */
package app.landmarks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PolynomialTransform implements TileTransform {
    /**
     * The row index means 0 pixel x, 1 pixel y, 2 latitude, 3 longitude; the column index picks
     * the monomial, with a different variable order in each direction.
     */
    private final double[][] coeffs = new double[4][10];
    private final DoublePoint origin = new DoublePoint(0.0d, 0.0d);

    public void setOrigin(double x, double y) {
        this.origin.set(x, y);
    }

    private double getCoeff(int index1, int index2) {
        return this.coeffs[index1][index2];
    }

    public void setCoeff(int index1, int index2, double value) {
        this.coeffs[index1][index2] = value;
    }

    @Override
    public Coordinate inverseInto(double x, double y, Coordinate out) {
        double x2 = x * x;
        double x3 = x2 * x;
        double y2 = y * y;
        double y3 = y2 * y;
        // For rows 2 and 3 the columns are 1, x, y, x², xy, y², x³, x²y, xy², y³; with only (3,1)
        // and (2,2) set to 1 and origin (10, 20), pixel (3, 4) gives longitude 13 and latitude 24.
        double lon = getCoeff(3, 6) * x3 + getCoeff(3, 3) * x2 + getCoeff(3, 1) * x + (getCoeff(3, 9) * y3 + getCoeff(3, 5) * y2 + getCoeff(3, 2) * y)
                + (getCoeff(3, 7) * x2 * y + getCoeff(3, 8) * x * y2 + getCoeff(3, 4) * x * y) + getCoeff(3, 0);
        double latTerms = x3 * getCoeff(2, 6) + getCoeff(2, 3) * x2 + getCoeff(2, 1) * x + (y3 * getCoeff(2, 9) + getCoeff(2, 5) * y2 + getCoeff(2, 2) * y);
        double lat = x2 * getCoeff(2, 7) * y + y2 * (getCoeff(2, 8) * x) + getCoeff(2, 4) * x * y + latTerms + getCoeff(2, 0);
        out.setLatLon(this.origin.x + lon, lat + this.origin.y);
        return out;
    }

    @Override
    public DoublePoint transformInto(double x, double y, DoublePoint out) {
        double xn = x - this.origin.x;
        double xn2 = xn * xn;
        double xn3 = xn2 * xn;
        double yn = y - this.origin.y;
        double yn2 = yn * yn;
        double yn3 = yn2 * yn;
        // Rows 0 and 1 swap the roles: columns 1, 3 and 6 multiply powers of yn, columns 2, 5 and
        // 9 multiply powers of xn, and 4, 7 and 8 are the mixed terms.
        out.x = getCoeff(0, 6) * yn3 + getCoeff(0, 3) * yn2 + getCoeff(0, 1) * yn;
        out.x += getCoeff(0, 9) * xn3 + getCoeff(0, 5) * xn2 + getCoeff(0, 2) * xn;
        out.x += getCoeff(0, 7) * yn2 * xn + getCoeff(0, 8) * yn * xn2 + getCoeff(0, 4) * yn * xn;
        out.x += getCoeff(0, 0);
        out.y = yn3 * getCoeff(1, 6) + getCoeff(1, 3) * yn2 + getCoeff(1, 1) * yn;
        out.y += xn3 * getCoeff(1, 9) + getCoeff(1, 5) * xn2 + getCoeff(1, 2) * xn;
        out.y += yn2 * getCoeff(1, 7) * xn + xn2 * (getCoeff(1, 8) * yn) + xn * (yn * getCoeff(1, 4));
        out.y += getCoeff(1, 0);
        return out;
    }

    @Override
    public void write(DataOutputStream output) throws IOException {
        output.writeDouble(this.origin.x);
        output.writeDouble(this.origin.y);
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 10; j++) {
                output.writeDouble(getCoeff(i, j));
            }
        }
    }

    public static PolynomialTransform read(DataInputStream input) throws IOException {
        PolynomialTransform result = new PolynomialTransform();
        result.setOrigin(input.readDouble(), input.readDouble());
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 10; j++) {
                result.setCoeff(i, j, input.readDouble());
            }
        }
        return result;
    }
}
