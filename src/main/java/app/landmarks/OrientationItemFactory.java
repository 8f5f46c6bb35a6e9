/*
 * Module descriptor whose createModule builds a new OrientationController on the stored builder on
 * each call.
 */
package app.landmarks;

class OrientationItemFactory extends AbstractModuleDescriptor
{
    private final CoreBuilder builder;
    
    
    OrientationItemFactory(
            CoreBuilder host, int id, int nameResId, CoreBuilder builder)
    {
        super(host, id, nameResId);
        this.builder = builder;
    }


    @Override
    public ModuleInstance createModule(boolean tech) 
    {
        return new OrientationController(builder);
    }
}
