/*
 * Shared base for ellipsoidal map projections. The constructor reads false easting, false northing
 * and scale factor from the settings, then precomputes two sets of series coefficients from the
 * ellipsoid: one for meridian distance in powers of e², one for footpoint latitude in powers of n.
 * Subclasses project forward with meridianArc and primeVerticalRadius. They invert by passing a
 * distance through normalizeMeridian and then footpointLatitude. writeTo emits a type tag, the
 * projection name, the subclass body and the settings, while read hands three strings, an
 * ellipsoid and settings to ProjectionFactory.
 */
package app.landmarks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class AbstractProjection extends ProjectedCrs {
    public static final int TYPE_TAG = StringUtils.packChars("PPRO");
    protected final double eccentricity;
    protected final double eccentricitySquared;
    protected final ProjectionSettings parameters;
    protected final double falseEasting;
    protected final double falseNorthing;
    protected double projScale;
    protected final double semiMajorAxis;
    protected final double secondEccentricitySquared;
    protected final double meridianA;
    protected final double meridianB;
    protected final double meridianC;
    protected final double meridianD;
    protected final double footCoef1;
    protected final double footCoef2;
    protected final double footCoef3;
    protected final double footCoef4;

    public AbstractProjection(String identifier, String name, Ellipsoid ellipsoid, ProjectionSettings parameters) {
        super(identifier, name, ellipsoid);
        this.parameters = parameters;
        this.falseEasting = parameters.getValue("false_easting", 0.0d);
        this.falseNorthing = parameters.getValue("false_northing", 0.0d);
        this.projScale = parameters.getValue("scale_factor", 1.0d);
        this.semiMajorAxis = parameters.unscale(ellipsoid.getSemiMajorAxis());
        this.eccentricity = ellipsoid.getEccentricity();
        this.eccentricitySquared = ellipsoid.getEccentricitySquared();
        this.secondEccentricitySquared = ellipsoid.getSecondEccentricitySquared();
        double e4 = this.eccentricitySquared * this.eccentricitySquared;
        double e6 = this.eccentricitySquared * e4;
        // With e² = 0, as on a sphere, A is 1 and B, C and D are 0, so meridianArc reduces to
        // semiMajorAxis times latitude.
        this.meridianA = ((1.0d - (0.25d * this.eccentricitySquared)) - (0.046875d * e4)) - (0.01953125d * e6);
        this.meridianB = (0.375d * this.eccentricitySquared) + (0.09375d * e4) + (0.0439453125d * e6);
        this.meridianC = (0.05859375d * e4) + (0.0439453125d * e6);
        this.meridianD = 0.011393229166666666d * e6;
        // computeN reads eccentricitySquared, so it must run after that field is assigned; a
        // subclass override of computeN would run before the subclass's own fields are
        // initialised.
        double n1 = computeN();
        double n2 = n1 * n1;
        double n3 = n2 * n1;
        double n4 = n3 * n1;
        // For a sphere n is 0, so these four coefficients vanish and footpointLatitude returns its
        // argument unchanged.
        this.footCoef1 = (1.5d * n1) - (0.84375d * n3);
        this.footCoef2 = (1.3125d * n2) - (1.71875d * n4);
        this.footCoef3 = 1.5729166666666667d * n3;
        this.footCoef4 = 2.142578125d * n4;
    }

    public ProjectionSettings getProjectionSettings() {
        return this.parameters;
    }

    @Override
    public BaseLocationFormatter getParameters() {
        // Both labels must be set for the custom order, and each must be non-empty, since only its
        // first character is taken.
        if (this.parameters.getEastLabel() == null || this.parameters.getNorthLabel() == null) {
            return super.getParameters();
        }
        return new AxisOrder(this.parameters.getEastLabel().charAt(0), this.parameters.getNorthLabel().charAt(0));
    }

    @Override
    public GeoPoint createBounds(Coordinate x, double edgeSize, double range) {
        return GeoUtils.offsetPointOnGlobe(this, x, edgeSize, range);
    }

    /**
     * Latitude in radians. The result is in the units of semiMajorAxis, and 0 at the equator.
     */
    protected double meridianArc(double geodeticLatitude) {
        return this.semiMajorAxis * ((this.meridianA * geodeticLatitude) - (this.meridianB * Math.sin(2.0d * geodeticLatitude)) + (this.meridianC * Math.sin(4.0d * geodeticLatitude)) - (this.meridianD * Math.sin(6.0d * geodeticLatitude)));
    }

    protected double computeN() {
        double vd = Math.sqrt(1.0d - this.eccentricitySquared);
        return (1.0d - vd) / (vd + 1.0d);
    }

    /**
     * Inverts meridianArc: y is a distance already divided by semiMajorAxis·meridianA, and the
     * sine series corrects it to geodetic latitude in radians.
     */
    final double footpointLatitude(double y) {
        return (this.footCoef1 * Math.sin(2.0d * y)) + y + (this.footCoef2 * Math.sin(4.0d * y)) + (this.footCoef3 * Math.sin(6.0d * y)) + (this.footCoef4 * Math.sin(8.0d * y));
    }

    protected double normalizeMeridian(double easting) {
        return easting / (this.semiMajorAxis * this.meridianA);
    }

    protected double primeVerticalRadius(double latitude) {
        // Unitless cos φ / √(1 − e²sin²φ), which is 1 at the equator and 0 at the poles; callers
        // multiply by semiMajorAxis to get a length.
        return Math.cos(latitude) / Math.sqrt(1.0d - (this.eccentricitySquared * Math.sin(latitude) * Math.sin(latitude)));
    }

    protected double isometricLatitude(double latitude) {
        // At the equator eSin is 0 and tan(π/4) is 1, so the result is 1; at +90° the tangent
        // term, and so the result, is 0.
        double eSin = this.eccentricity * Math.sin(latitude);
        return Math.tan(GeoUtils.PI_OVER_4 - (latitude / 2.0d)) / Math.pow((1.0d - eSin) / (eSin + 1.0d), this.eccentricity / 2.0d);
    }

    @Override
    public void writeTo(DataOutputStream output) throws IOException {
        // This order is the stream layout: tag, name, subclass body, then settings.
        output.writeInt(TYPE_TAG);
        IoUtil.writeString(output, getProjectionName());
        writeBody(output);
        this.parameters.write(output);
    }

    public static AbstractProjection read(DataInputStream input) throws IOException {
        return ProjectionFactory.createProjection(IoUtil.readString(input), IoUtil.readString(input), IoUtil.readString(input), Ellipsoid.read(input), ProjectionSettings.read(input));
    }
}
