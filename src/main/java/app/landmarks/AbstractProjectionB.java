/*
 * Adds LocalCrs to AbstractProjection and passes every constructor argument unchanged to it.
 */
package app.landmarks;

public abstract class AbstractProjectionB extends AbstractProjection implements LocalCrs {
    public AbstractProjectionB(String identifier, String name, Ellipsoid ellipsoid, ProjectionSettings parameters) {
        super(identifier, name, ellipsoid, parameters);
    }
}
