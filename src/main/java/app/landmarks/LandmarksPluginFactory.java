/*
 * Module descriptor that creates a new LandmarksPlugin from the stored core, whatever the exit
 * flag.
 */
package app.landmarks;

class LandmarksPluginFactory extends AbstractModuleDescriptor
{
	private final CoreBuilder core;
	
	
	LandmarksPluginFactory(CoreBuilder info, int order, int resMenuText, CoreBuilder core)
	{
		super(info, order, resMenuText);
		this.core=core;
	}
	
	
	@Override
	public ModuleInstance createModule(boolean exit)
	{
		return new LandmarksPlugin(core);
	}
}
