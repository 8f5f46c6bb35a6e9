/*
 * Immutable reference ellipsoid built from its two semi-axes or from a semi-major axis and inverse
 * flattening. The constructor derives flattening, eccentricity and second eccentricity once, and a
 * factory decides the standard flag. write stores only the axes and texts, and read rebuilds the
 * object through fromAxes.
 */
package app.landmarks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Ellipsoid extends NamedDefinition {

    public static Ellipsoid fromAxes(double semiMajorAxis, double semiMinorAxis,
                                     String name, String description) {
        final boolean standard;
        // The flag is set for either of two names, compared ignoring case, or for two exact axis
        // pairs; bit-for-bit equality is needed, so a slightly rounded axis does not match.
        if (StringUtils.equalsIgnoreCaseNullSafe(name, "EPSG:7030")
                || StringUtils.equalsIgnoreCaseNullSafe(name, "EPSG:7019")
                || (semiMajorAxis == 6378137.0 && semiMinorAxis == 6356752.314245179)
                || (semiMajorAxis == 6378137.0 && semiMinorAxis == 6356752.314140356)) {
            standard = true;
        } else {
            standard = false;
        }
        // Flattening f = (a - b) / a, so a = 2 and b = 1 give f = 0.5.
        double flattening = (semiMajorAxis - semiMinorAxis) / semiMajorAxis;
        return new Ellipsoid(semiMajorAxis, semiMinorAxis, flattening, standard, name, description);
    }

    public static Ellipsoid fromInverseFlattening(double semiMajorAxis, double inverseFlattening,
                                                  String name, String description) {
        // An inverse flattening of zero stands for a sphere: both axes equal semiMajorAxis and
        // flattening is 0. It returns before the name check, so this case is never standard.
        if (inverseFlattening == 0.0) {
           return new Ellipsoid(semiMajorAxis, semiMajorAxis, 0.0, false, name, description);
        }
        final boolean standard;
        if (StringUtils.equalsIgnoreCaseNullSafe(name, "EPSG:7030")
                || StringUtils.equalsIgnoreCaseNullSafe(name, "EPSG:7019")
                || (semiMajorAxis == 6378137.0 && inverseFlattening == 298.257223563)
                || (semiMajorAxis == 6378137.0 && inverseFlattening == 298.257222101)) {
            standard = true;
        } else {
            standard = false;
        }
        // b = a * (1 - 1/invF), so a = 300 with invF = 3 gives b = 200 and flattening 1/3.
        double semiMinorAxis = semiMajorAxis * (1.0 - 1.0 / inverseFlattening);
        return new Ellipsoid(semiMajorAxis, semiMinorAxis, 1.0 / inverseFlattening, standard,
                name, description);
    }

    private final boolean standard;
    private final double semiMajorAxis;
    private final double semiMinorAxis;
    private final double flattening;
    private final double eccentricitySquared;
    private final double eccentricity;
    private final double secondEccentricitySquared;

    private Ellipsoid(double semiMajorAxis, double semiMinorAxis, double flattening,
                      boolean standard, String name, String description) {
        super(name, description);
        this.standard = standard;
        this.semiMajorAxis = semiMajorAxis;
        this.semiMinorAxis = semiMinorAxis;
        this.flattening = flattening;
        // Equal axes set all three eccentricity values to exactly zero.
        if (semiMajorAxis == semiMinorAxis) {
            this.eccentricitySquared = 0.0;
            this.eccentricity = 0.0;
            this.secondEccentricitySquared = 0.0;
        } else {
            this.eccentricitySquared = computeEccentricitySquared();
            this.eccentricity = Math.sqrt(this.eccentricitySquared);
            this.secondEccentricitySquared = computeSecondEccentricitySquared();
        }
    }

    public boolean isSphere() {
        return semiMajorAxis == semiMinorAxis;
    }

    public boolean isStandard() {
        return standard;
    }

    private double computeEccentricitySquared() {
        // First eccentricity squared e² = 1 - b²/a², so a = 2 and b = 1 give 0.75, and
        // eccentricity is its square root.
        return 1.0 - (semiMinorAxis * semiMinorAxis) / (semiMajorAxis * semiMajorAxis);
    }

    private double computeSecondEccentricitySquared() {
        // Second eccentricity squared e'² = a²/b² - 1, so a = 2 and b = 1 give 3; b = 0 would
        // divide by zero.
        return (semiMajorAxis * semiMajorAxis) / (semiMinorAxis * semiMinorAxis) - 1.0;
    }


    @Override
    public String toString() {
        return getDescription() + "[" + semiMajorAxis + "," + semiMinorAxis + "]";
    }

    public double getSemiMajorAxis() {
        return semiMajorAxis;
    }

    public double getSemiMinorAxis() {
        return semiMinorAxis;
    }

    public double getFlattening() {
        return flattening;
    }

    public double getEccentricity() {
        return eccentricity;
    }

    public double getEccentricitySquared() {
        return eccentricitySquared;
    }

    public double getSecondEccentricitySquared() {
        return secondEccentricitySquared;
    }

    /**
     * Flattening and the standard flag are not written. read recomputes them through fromAxes, so
     * the flag is decided again from the name and the axes.
     */
    public void write(DataOutputStream stream) throws IOException {
        stream.writeDouble(semiMajorAxis);
        stream.writeDouble(semiMinorAxis);
        IoUtil.writeString(stream, name);
        IoUtil.writeString(stream, description);
    }

    public static Ellipsoid read(DataInputStream stream) throws IOException {
        double semiMajorAxis = stream.readDouble();
        double semiMinorAxis = stream.readDouble();
        String name = IoUtil.readString(stream);
        String description = IoUtil.readString(stream);
        return Ellipsoid.fromAxes(semiMajorAxis, semiMinorAxis, name, description);
    }

}
