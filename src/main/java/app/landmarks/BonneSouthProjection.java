/*
 * South-orientated Bonne: reuses the Bonne formulas with both projected axes reversed, negating
 * outputs on the forward path and inputs on the inverse path.
 */
package app.landmarks;

public class BonneSouthProjection extends BonneProjection implements PolarCrs {
    public BonneSouthProjection(String identifier, String name, Ellipsoid ellipsoid, ProjectionSettings parameters) {
        super(identifier, name, ellipsoid, negateFalseOffsets(parameters));
    }

    /**
     * Changes the passed settings object itself, so the caller's false offsets are negated too;
     * this cancels the output flip, so the origin still lands at (falseEasting, falseNorthing).
     */
    private static ProjectionSettings negateFalseOffsets(ProjectionSettings params) {
        double falseEasting = params.getValue("false_easting", 0.0d);
        double falseNorthing = params.getValue("false_northing", 0.0d);
        params.setValue("false_easting", -falseEasting);
        params.setValue("false_northing", -falseNorthing);
        return params;
    }

    @Override
    public String getProjectionName() {
        return "BONNE_SOUTH_ORIENTATED";
    }

    @Override
    public DoublePoint transformPoint(double lon, double lat, DoublePoint out) {
        super.transformPoint(lon, lat, out);
        out.x = -out.x;
        out.y = -out.y;
        return out;
    }

    @Override
    public Coordinate createVector(double x, double y, Coordinate out) {
        super.createVector(-x, -y, out);
        return out;
    }
}
