/*
 * Module descriptor, order 11 with the print-map label, that creates a new MapPrintFeature for its
 * core on each request.
 */
package app.landmarks;

class PrintMapFeatureFactory extends AbstractModuleDescriptor {
	private final CoreBuilder core;

	PrintMapFeatureFactory(CoreBuilder host, int order, int labelId, CoreBuilder core){
		super(host,order,labelId); this.core=core;
	}
	
	@Override
	public ModuleInstance createModule(boolean isActive){ return new MapPrintFeature(core); }
}
