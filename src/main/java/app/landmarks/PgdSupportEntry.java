package app.landmarks;

/** Helps building a feature module instance to support PGD files */
class PgdSupportEntry extends AbstractModuleDescriptor
{
	private final boolean forced;		// whether the module is always created
	
	private final CoreBuilder context;

	PgdSupportEntry(CoreBuilder host, int preferredId, String name, boolean forced, CoreBuilder context)
	{
		super(host, preferredId, name);
		
		this.forced = forced;
		this.context = context;
	}
	
	@Override
	public ModuleInstance createModule(boolean progressAllowed)	
	{
		// Forced modules are always built. Otherwise a module is built only when progressAllowed
		// is false, and null means none.
		return (this.forced) ? new PgdMapProvider(this.context) :
							 (progressAllowed) ? null :
								 		   		 new PgdMapProvider(this.context);
	}
	
}
