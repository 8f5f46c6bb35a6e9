package app.landmarks;

/**
 * Place that wraps a DataSource below a parent place. The content must be a DataSource and the
 * parent non-null, because getPath relies on both.
 */
public class PlaceMenuItem extends BasePlace {
    private final Place parent;

    public PlaceMenuItem(DataSource d, Place parent) {
        super(d);
        this.parent = parent;
    }

    @Override
    public CharSequence getTitle() {
        return null;
    }

    @Override
    public CharSequence getSubtitle() {
        return null;
    }

    @Override
    public CharSequence getPath() {
        // Example: parent path "Root" and source name "Hikes" give "Root > Hikes".
        return parent.getPath() + " > " + ((DataSource) content).getName();
    }

    @Override
    public boolean isNavigable() {
        return true;
    }

    @Override
    public boolean isCloseable() {
        return true;
    }

    @Override
    public boolean isRoot() {
        return false;
    }

    @Override
    public boolean isSearchable() {
        return false;
    }

    @Override
    public Place getParent() {
        return parent;
    }
}
