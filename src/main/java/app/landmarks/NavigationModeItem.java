/*
 * Descriptor whose createModule builds a new NavigationManager from the stored core on every call,
 * whatever firstTime is.
 */
package app.landmarks;

class NavigationModeItem extends AbstractModuleDescriptor {

	private final CoreBuilder core;
	
	NavigationModeItem(CoreBuilder context, int id, int title, CoreBuilder core) {
		super(context, id, title);
		this.core = core;
	}
	
	@Override
	public ModuleInstance createModule(boolean firstTime) {
		return new NavigationManager(core);
	}
	
}
