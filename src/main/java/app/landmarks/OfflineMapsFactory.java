/*
 * Descriptor registered under the default map name that creates an OfflineMapsFeature bound to the
 * stored context.
 */
package app.landmarks;

class OfflineMapsFactory  extends AbstractModuleDescriptor
{
    private final CoreBuilder context;
    OfflineMapsFactory(CoreBuilder modulehost, int i, CoreBuilder context)
    {
        super(modulehost, i);
        this.context = context;
    }

    @Override
    public ModuleInstance createModule(boolean flag)
    {
        return new OfflineMapsFeature(context);
    }
}
