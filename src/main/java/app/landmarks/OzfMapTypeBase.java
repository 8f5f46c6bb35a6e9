/*
 * Module descriptor whose createModule builds a fresh OzfMapType for the stored context on every
 * call, whatever alwaysLoad says.
 */
package app.landmarks;

class OzfMapTypeBase extends AbstractModuleDescriptor
{
    private final CoreBuilder context;

	OzfMapTypeBase(CoreBuilder owner, int uniqueId, String name, CoreBuilder context)
	{
		super(owner, uniqueId, name);
        this.context = context;
	}

	@Override
	public ModuleInstance createModule(boolean alwaysLoad)
	{
		return new OzfMapType(context);
	}
}
