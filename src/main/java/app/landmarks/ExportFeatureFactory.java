/*
 * Module descriptor that builds an ExportFeature from the stored context whenever a module is
 * requested; the debugOffset flag is ignored.
 */
package app.landmarks;

class ExportFeatureFactory extends AbstractModuleDescriptor {
	private final CoreBuilder appContext;

	ExportFeatureFactory(CoreBuilder manager, int id, String name, CoreBuilder appContext) {
		super(manager, id, name);
		this.appContext = appContext;
	}

	@Override
	public ModuleInstance createModule(boolean debugOffset) {
		return new ExportFeature(appContext);
	}
}
