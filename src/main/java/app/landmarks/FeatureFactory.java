/*
 * Module descriptor whose createModule builds a LandmarkFeature from the second context given to
 * the constructor, ignoring isNew_.
 */
package app.landmarks;

class FeatureFactory extends AbstractModuleDescriptor {
	private final CoreBuilder context;

	FeatureFactory(CoreBuilder context_, int featureId_, String name_, CoreBuilder childContext_) {
		super(context_, featureId_, name_);
		this.context = childContext_;
	}

	@Override
	public ModuleInstance createModule(boolean isNew_) {
		return new LandmarkFeature(this.context);
	}

}
