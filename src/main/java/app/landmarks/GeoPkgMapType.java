/*
 * Module descriptor whose instances are new GeoPkgMapLoader objects built from the stored
 * CoreBuilder.
 */
package app.landmarks;

class GeoPkgMapType extends AbstractModuleDescriptor {
    private final CoreBuilder context;

    GeoPkgMapType(CoreBuilder core, int id, String title, CoreBuilder context) {
        super(core, id, title);
        this.context = context;
    }

    @Override
    public ModuleInstance createModule(boolean isReentry) {
        return new GeoPkgMapLoader(context);
    }
}
