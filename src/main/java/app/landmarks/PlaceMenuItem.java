package app.landmarks;

/**
 * Place that wraps an ExplorerDataSource below a parent place. The content must be an
 * ExplorerDataSource and the parent non-null, because getPath relies on both.
 */
public class PlaceMenuItem extends BasePlace {
    private final Place parent;

    public PlaceMenuItem(ExplorerDataSource d, Place parent) {
        super(d);
        this.parent = parent;
    }

    @Override
    public CharSequence getTitle() {
        return null;
    }

    @Override
    public CharSequence getKey() {
        return null;
    }

    @Override
    public CharSequence getPath() {
        // Example: parent path "Root" and source name "Hikes" give "Root > Hikes".
        return parent.getPath() + " > " + ((ExplorerDataSource) getPayload()).getTitle();
    }

    @Override
    public boolean isNavigable() {
        return true;
    }

    @Override
    public boolean isTerminal() {
        return true;
    }

    @Override
    public boolean isDirty() {
        return false;
    }

    @Override
    public boolean isRefreshing() {
        return false;
    }

    @Override
    public Place getParent() {
        return parent;
    }
}
