/*
 * Descriptor for the map-import module. In safe mode it creates no instance; otherwise it builds a
 * MapImportModule from the stored context.
 */
package app.landmarks;

class MapImportModuleEntry extends AbstractModuleDescriptor
	{
	private final CoreBuilder context;
	
	MapImportModuleEntry(CoreBuilder p_host, int p_id, String p_menuName, CoreBuilder p_context)
		{
		super(p_host, p_id, p_menuName);
		context=p_context;
		}
	
	@Override
	public ModuleInstance createModule(boolean p_safeMode)
		{
		return p_safeMode ? null : new MapImportModule(context);
		}
	}
