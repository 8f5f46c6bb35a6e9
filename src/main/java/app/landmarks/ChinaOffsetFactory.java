/*
 * Module descriptor that passes its host and two ints to the base class and creates a
 * ChinaOffsetToggle bound to the stored context.
 */
package app.landmarks;

class ChinaOffsetFactory extends AbstractModuleDescriptor
{
    private final CoreBuilder context;
    ChinaOffsetFactory(CoreBuilder modulehost, int i, int j,CoreBuilder context)
    {
        super(modulehost, i, j);
        this.context=context;
    }

    @Override
    public ModuleInstance createModule(boolean flag)
    {
        return new ChinaOffsetToggle(context);
    }
}
