package app.landmarks;

import java.util.ArrayList;

/**
 * A node of nested groups, such as the MultiGeometry elements of a KML placemark: each knows the
 * group it is nested in.
 */
public class DefaultRelation {

    private DefaultRelation parent = null;
    private final ArrayList<DefaultRelation> nested = new ArrayList<DefaultRelation>();

    public void addNested(DefaultRelation child) {
        child.parent = this;
        nested.add(child);
    }

    /**
     * The enclosing group, or null for the outermost one.
     */
    public DefaultRelation getParent() {
        return parent;
    }
}
