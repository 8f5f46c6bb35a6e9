/*
 * Module descriptor, order 12 with the display-grid label, that creates a new GridFeature for its
 * core on each request.
 */
package app.landmarks;

class GridFeatureFactory extends AbstractModuleDescriptor {
	private final CoreBuilder core;
	
	GridFeatureFactory(CoreBuilder host, int order, int labelId, CoreBuilder core){
		super(host,order,labelId); this.core=core;
	}
	
	@Override
	public ModuleInstance createModule(boolean isActive){ return new GridFeature(core); }
}
