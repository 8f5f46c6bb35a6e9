/*
 * Module descriptor that creates an OfflineLandmarkSource from the stored core, or returns null
 * when the exit flag is set.
 */
package app.landmarks;

class LandmarkSelectorFactory extends AbstractModuleDescriptor
{
	private final CoreBuilder core;
	
	
	LandmarkSelectorFactory(CoreBuilder info, int order, int resMenuText, CoreBuilder core)
	{
		super(info, order, resMenuText);
		this.core=core;
	}
	
	
	@Override
	public ModuleInstance createModule(boolean exit)
	{
		return exit? null: new OfflineLandmarkSource(core);
	}
}
