/*
 * Named coordinate system holding a name, an alias and an ellipsoid, plus optional remark, scope
 * and abbreviation strings set after construction. The getters expose these as code, authority,
 * title and identifier.
 */
package app.landmarks;

import java.io.DataOutputStream;
import java.io.IOException;

public abstract class AbstractNamedCrs extends AbstractCoordinateSystem {

    private final String name;
    private final String alias;
    protected final Ellipsoid ellipsoid;
    protected String remark = null;
    protected String scope = null;
    protected String abbreviation = null;

    public AbstractNamedCrs(String name, String alias, Ellipsoid ellipsoid) {
        this.name = name;
        this.alias = alias;
        this.ellipsoid = ellipsoid;
    }

    @Override
    public Ellipsoid getEllipsoid() {
        return ellipsoid;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getCode() {
        return alias;
    }

    /**
     * Example: name "WGS 84" with alias "EPSG:4326" gives "WGS 84 ('EPSG:4326')". A null alias
     * gives the bare name.
     */
    @Override
    public String getAuthority() {
        return (alias != null) ? (name + " (" + "'" + alias + "'" + ")") : name;
    }

    @Override
    public String getRemarks() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * The title comes from the scope field, not from getScope.
     */
    @Override
    public String getTitle() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    @Override
    public String getIdentifier() {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    /**
     * Writes the name, the alias and then the ellipsoid. Any reader has to consume them in that
     * order. The remark, scope and abbreviation are not written.
     */
    protected void writeBody(DataOutputStream out) throws IOException {
        IoUtil.writeString(out, name);
        IoUtil.writeString(out, alias);
        ellipsoid.write(out);
    }
}
