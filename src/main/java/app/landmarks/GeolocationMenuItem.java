/*
 * Module descriptor whose createModule builds a new GeolocationManager for the stored host.
 * createDescriptor passes the same host both to the base class and to this field.
 */
package app.landmarks;

class GeolocationMenuItem extends AbstractModuleDescriptor {
    private final CoreBuilder host;
    
    GeolocationMenuItem(CoreBuilder appHost, int showIn, int titleId, CoreBuilder c) {
        super(appHost, showIn, titleId);
        this.host = c;
    }

    @Override
    public ModuleInstance createModule(boolean isBooting) {
        return new GeolocationManager(host);
    }
}
