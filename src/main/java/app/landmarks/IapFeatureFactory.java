/*
 * Module descriptor whose createModule builds an IapFeature for the host passed as the third
 * constructor argument; the first two arguments go to the base descriptor.
 */
package app.landmarks;

class IapFeatureFactory extends AbstractModuleDescriptor {
	
	private final CoreBuilder app;
	
	IapFeatureFactory(CoreBuilder host, int id, CoreBuilder applicationHost) {
		super(host, id);
		this.app = applicationHost;
	}

	@Override
	public ModuleInstance createModule(boolean async){
		return new IapFeature(this.app);
	}
}
