package app.landmarks;

class MapImportModuleEntry extends AbstractModuleDescriptor
	{
	private final AppHost context;
	
	MapImportModuleEntry(ModuleHost p_host, int p_id, String p_menuName, AppHost p_context)
		{
		super(p_host, p_id, p_menuName);
		context=p_context;
		}
	
	@Override
	public ModuleInstance createInstance(boolean p_safeMode)
		{
		return p_safeMode ? null : new MapImportModule(context);
		}
	}
