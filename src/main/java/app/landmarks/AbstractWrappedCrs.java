/*
 * Decorator over another CoordinateOperation. Every naming, ellipsoid, projection-flag and
 * parameter query is forwarded to the wrapped base. Subclasses add only their own description,
 * scope, transforms and serialization, so wrappers can be stacked around a base system.
 */
package app.landmarks;

public abstract class AbstractWrappedCrs extends AbstractCoordinateSystem {

    protected final CoordinateOperation base;

    public AbstractWrappedCrs(CoordinateOperation operation) {
        base = operation;
    }

    public CoordinateOperation getBase() {
        return base;
    }

    @Override
    public String getName() {
        return base.getName();
    }

    @Override
    public String getCode() {
        return base.getCode();
    }

    @Override
    public String getAuthority() {
        return base.getAuthority();
    }

    @Override
    public String getRemarks() {
        return base.getRemarks();
    }

    @Override
    public String getTitle() {
        return base.getTitle();
    }

    @Override
    public Ellipsoid getEllipsoid() {
        return base.getEllipsoid();
    }

    @Override
    public boolean isProjected() {
        return base.isProjected();
    }

    @Override
    public BaseLocationFormatter getParameters() {
        return base.getParameters();
    }

    @Override
    public String getIdentifier() {
        return base.getIdentifier();
    }
}
