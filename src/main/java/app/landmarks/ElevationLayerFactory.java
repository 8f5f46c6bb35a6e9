/*
 * Module descriptor whose createModule() builds a new ElevationLayer2 from the stored core on each
 * call, ignoring the isProcessRestored flag.
 */
package app.landmarks;

/*package*/ class ElevationLayerFactory extends AbstractModuleDescriptor {
	private final CoreBuilder core;
	
	ElevationLayerFactory(final CoreBuilder context, final int rank, final int title, final CoreBuilder core) {
		super(context, rank, title);
		this.core = core;
	}

	@Override
	public ModuleInstance createModule(final boolean isProcessRestored) {
		return new ElevationLayer2(core);
	}
}
