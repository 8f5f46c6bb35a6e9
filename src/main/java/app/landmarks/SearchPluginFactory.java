/*
 * Module descriptor that builds a new SearchPlugin on each createModule call, whatever isForced
 * is.
 */
package app.landmarks;

class SearchPluginFactory extends AbstractModuleDescriptor {
	private final CoreBuilder core;
	
	SearchPluginFactory(CoreBuilder context, int module, int title, CoreBuilder core) {
		super(context, module, title);
		this.core = core;
	}

	@Override
	public ModuleInstance createModule(boolean isForced) {
		return new SearchPlugin(core);
	}
}
