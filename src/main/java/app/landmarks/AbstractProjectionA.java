/*
 * Adds GeodeticCrs to AbstractProjection, passing every constructor argument straight through to
 * it.
 */
package app.landmarks;

public abstract class AbstractProjectionA extends AbstractProjection implements GeodeticCrs {
    public AbstractProjectionA(String identifier, String name, Ellipsoid ellipsoid, ProjectionSettings parameters) {
        super(identifier, name, ellipsoid, parameters);
    }
}
