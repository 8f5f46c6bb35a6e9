/*
 * Module descriptor that builds a LandmarksFeature from the stored context whenever a module is
 * requested; debugOffset is ignored.
 */
package app.landmarks;

class LandmarksFeatureFactory extends AbstractModuleDescriptor {
	private final CoreBuilder appContext;

	LandmarksFeatureFactory(CoreBuilder manager, String name, CoreBuilder appContext) {
		super(manager, name);
		this.appContext = appContext;
	}

	@Override
	public ModuleInstance createModule(boolean debugOffset) {
		return new LandmarksFeature(appContext);
	}
}
