/*
 * A module descriptor that builds a new MapsMenuModule for the stored core each time createModule
 * runs, whatever the value of resume.
 */
package app.landmarks;

class MapsSubmenuFactory extends AbstractModuleDescriptor
{
	private final CoreBuilder core;

	MapsSubmenuFactory( CoreBuilder context, int group, int name, CoreBuilder core )
	{
		super( context, group, name );
		this.core = core;
	}

	@Override
	public ModuleInstance createModule(boolean resume)
	{
		return new MapsMenuModule( core );
	}
}
