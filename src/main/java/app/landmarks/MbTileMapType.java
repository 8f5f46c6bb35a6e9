/*
 * Module descriptor whose instances are new MbTileMapLoader objects built from the stored
 * CoreBuilder.
 */
package app.landmarks;

class MbTileMapType extends AbstractModuleDescriptor {
    private final CoreBuilder context;

    MbTileMapType(CoreBuilder core, int id, String title, CoreBuilder context) {
        super(core, id, title);
        this.context = context;
    }

    @Override
    public ModuleInstance createModule(boolean isReentry) {
        return new MbTileMapLoader(context);
    }
}
