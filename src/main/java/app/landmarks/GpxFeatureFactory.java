/*
 * Module descriptor whose createModule builds a fresh GpxFeature on each call from the stored
 * session and ignores isFixed; host, id and title go to the base class.
 */
package app.landmarks;

/**
 * Factory to create the Explorer feature.
 */
class GpxFeatureFactory extends AbstractModuleDescriptor {

    private final CoreBuilder context;

    GpxFeatureFactory(CoreBuilder host,
                      int moduleId,
                      String title,
                      CoreBuilder session) {
        super(host, moduleId, title);
        this.context = session;
    }

    @Override
    public ModuleInstance createModule(boolean isFixed) {
        return new GpxFeature(context);
    }

}
