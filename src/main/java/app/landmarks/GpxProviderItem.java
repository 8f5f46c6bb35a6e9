/*
 * Module descriptor whose createModule builds a new GpxExportProvider from the stored builder on
 * every call, ignoring fastStart.
 */
package app.landmarks;

class GpxProviderItem extends AbstractModuleDescriptor {
    private final CoreBuilder core;

    GpxProviderItem(CoreBuilder module, int priority, String Title, CoreBuilder Module) {
        super(module, priority, Title);
        this.core = Module;
    }

    @Override
    public ModuleInstance createModule(boolean fastStart) {
        return new GpxExportProvider(this.core);
    }
}
