/*
 * Adds TransverseCrs to AbstractProjection, passing every constructor argument unchanged to its
 * constructor.
 */
package app.landmarks;

public abstract class AbstractProjectionC extends AbstractProjection implements TransverseCrs {
    public AbstractProjectionC(String identifier, String name, Ellipsoid ellipsoid, ProjectionSettings parameters) {
        super(identifier, name, ellipsoid, parameters);
    }
}
