/*
 * Descriptor that creates an OnboardMapProvider from the stored builder, and no module in mini
 * mode.
 */
package app.landmarks;

class  OnboardProviderFactory extends AbstractModuleDescriptor
{
	private final CoreBuilder context;
	
	OnboardProviderFactory( CoreBuilder moduleHost, int moduleId, int captionId, CoreBuilder context )
	{
		super( moduleHost, moduleId, captionId );
		this.context = context;
	}
	
	
	@Override
	public ModuleInstance  createModule( boolean isMiniMode )
	{
		return isMiniMode ? null : new OnboardMapProvider( context );
	}
}
