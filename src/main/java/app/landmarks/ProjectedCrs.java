/*
 * Named coordinate system for projections. It reports itself as projected and builds its
 * description, scope and authority from the subclass's projection name. It also holds a mutable
 * false origin that subclasses can read.
 */
package app.landmarks;

abstract public class ProjectedCrs extends AbstractNamedCrs {

    protected final DoublePoint falseOrigin = new DoublePoint(0.0, 0.0);

    public ProjectedCrs(String name, String alias, Ellipsoid ellipsoid) {
        super(name, alias, ellipsoid);
    }

    @Override
    public String getAuthority() {
        // Example: code "EPSG:3395" gives "name ('EPSG:3395')". Without a code the projection name
        // is used instead, as in "name (Mercator)".
        return (getCode() != null) ? (getName() + " " + "('" + getCode() + "')")
                : (getName() + " " + "(" + getProjectionName() + ")");
    }

    @Override
    public String getDescription() {
        // Appends to the inherited "CS", giving for example "CS/PROJCS/Mercator".
        return super.getDescription() + "/PROJCS/" + getProjectionName();
    }

    @Override
    public String getScope() {
        return getProjectionName();
    }

    @Override
    public boolean isProjected() {
        return true;
    }

    @Override
    public BaseLocationFormatter getParameters() {
        // A new AxisOrder is created on every call.
        return new AxisOrder();
    }

    public void setFalseOrigin(double x, double y) {
        falseOrigin.x = x;
        falseOrigin.y = y;
    }

    public abstract String getProjectionName();
}
