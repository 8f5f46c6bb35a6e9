/*
 * Module descriptor with id 17 made by AreaDownloaderFeature.create; each createModule call builds
 * a new feature on the stored context.
 */
package app.landmarks;

class AreaDownloaderFeatureDescriptor extends AbstractModuleDescriptor
	{
	private final CoreBuilder context;
	
	AreaDownloaderFeatureDescriptor(CoreBuilder scope,int id,int textId,CoreBuilder context)
		{
		super(scope,id,textId);
		
		this.context = context;
		}

	@Override
	public ModuleInstance createModule(boolean initializeBlocking)
		{
		return new AreaDownloaderFeature(this.context);
		}
	}
