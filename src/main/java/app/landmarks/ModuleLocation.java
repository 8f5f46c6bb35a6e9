/*
 * Navigation place for the module catalog. Its title is the name given at construction, it has no
 * path, and its key is always "/modules" whatever the name. CatalogController rebuilds its
 * sections whenever a place change carries a ModuleLocation.
 */
package app.landmarks;

public class ModuleLocation extends AbstractEmptyPlace {

    // ----------------------------------------------------------------------
    // Members
    // ----------------------------------------------------------------------

    private final String name;

    // ----------------------------------------------------------------------
    // Constructions
    // ----------------------------------------------------------------------

    public ModuleLocation(final String name) {
        this.name = name;
    }

    // ----------------------------------------------------------------------
    // Place API
    // ----------------------------------------------------------------------

    @Override
    public CharSequence getTitle() {
        return name;
    }

    @Override
    public CharSequence getPath() {
        return null;
    }

    @Override
    public CharSequence getKey() {
        return "/modules";
    }

}
