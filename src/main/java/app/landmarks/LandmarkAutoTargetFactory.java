/*
 * Module descriptor whose createModule returns a new AutoTargetModule from the stored core,
 * ignoring the exit flag.
 */
package app.landmarks;

class LandmarkAutoTargetFactory extends AbstractModuleDescriptor
{
	private final CoreBuilder core;
	
	
	LandmarkAutoTargetFactory(CoreBuilder info, int order, int resMenuText, CoreBuilder core)
	{
		super(info, order, resMenuText);
		this.core=core;
	}
	
	
	@Override
	public ModuleInstance createModule(boolean exit)
	{
		return new AutoTargetModule(core);
	}
}
