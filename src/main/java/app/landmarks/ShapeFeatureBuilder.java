/*
 * Module descriptor whose createModule builds a new ShapeFeature from the stored core and ignores
 * appInitialized.
 */
package app.landmarks;

class ShapeFeatureBuilder extends AbstractModuleDescriptor {

	private final CoreBuilder core;
	
	ShapeFeatureBuilder(CoreBuilder host, int title, String summary, CoreBuilder core) {
		super(host, title, summary);
		this.core = core;
	}
	
	@Override
	public ModuleInstance createModule(boolean appInitialized) {
		return new ShapeFeature(core);
	}
}
