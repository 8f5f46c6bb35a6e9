/*
 * Descriptor that builds a LandmarksIoModule for the given core when createModule is called with
 * false, and returns null when it is called with true.
 */
package app.landmarks;

class LandmarksModuleProvider
extends AbstractModuleDescriptor {
    private final CoreBuilder core;

    LandmarksModuleProvider(CoreBuilder moduleHost, int id, String name, CoreBuilder coreBuilder) {
        super(moduleHost, id, name);
        this.core = coreBuilder;
    }

    @Override
    public ModuleInstance createModule(boolean flag) {
        return flag ? null : new LandmarksIoModule(this.core);
    }
}
