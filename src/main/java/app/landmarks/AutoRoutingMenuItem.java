/*
 * Menu descriptor for auto-routing; its createModule builds a new AutoRoutingFeature from the
 * stored context and ignores includeUi.
 */
package app.landmarks;

class AutoRoutingMenuItem extends AbstractModuleDescriptor {

    private final CoreBuilder context;

    AutoRoutingMenuItem(CoreBuilder host, int titleId, CoreBuilder context) {
        super(host, titleId);

        this.context = context;
    }

    @Override
    public ModuleInstance createModule(boolean includeUi) {
        return new AutoRoutingFeature(context);
    }
}
