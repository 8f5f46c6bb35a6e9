/*
 * Module descriptor whose createModule builds a new OziFeature from the stored core and ignores
 * appInitialized.
 */
package app.landmarks;

class OziFeatureBuilder extends AbstractModuleDescriptor {

	private final CoreBuilder core;
	
	OziFeatureBuilder(CoreBuilder host, int title, String summary, CoreBuilder core) {
		super(host, title, summary);
		this.core = core;
	}
	
	@Override
	public ModuleInstance createModule(boolean appInitialized) {
		return new OziFeature(core);
	}

}
