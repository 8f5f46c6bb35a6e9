/*
 * Module descriptor that creates a MapsCalibrationFeature on demand. The new module gets the
 * separately stored core, not the host given to super, and the verbose flag is not used.
 */
package app.landmarks;

class CalibrationFeatureFactory
extends AbstractModuleDescriptor {
    private final CoreBuilder core;

    CalibrationFeatureFactory(
        CoreBuilder host,
        int kind,
        String name,
        CoreBuilder core) {
        super(
            host,
            kind,
            name);
        this.core = core;
    }

    @Override
    public ModuleInstance createModule(
        boolean verbose) {
        return new MapsCalibrationFeature(
            core);
    }
}
