/*
 * Module descriptor whose createModule builds a new OnlineMapsManager from the stored core,
 * ignoring safe mode.
 */
package app.landmarks;

class OnlineMapsFactory extends AbstractModuleDescriptor {

	private final CoreBuilder core;

	OnlineMapsFactory(CoreBuilder aContext, int aKeyId, CoreBuilder aCore) {
		super(aContext, aKeyId);
		core = aCore;
	}

	@Override
	public ModuleInstance createModule(boolean aSafeMode) {
		return new OnlineMapsManager(core);
	}

}
