/*
 * Base navigation mode. On activate it recenters the overlay controller, sets the info panel's
 * scroll to -1 and the position panel's collapse to 1. On deactivate it stops the controller and
 * sets both values back to 0. release and cancel do nothing.
 */
package app.landmarks;

public class ProfileBase
implements NavigationMode {
    protected final MenuPanel panel;
    protected final MenuItemGroup items;
    protected final NavigationOverlayController controller;

    public ProfileBase(CoreBuilder core, NavigationManager manager, NavigationOverlayController overlayController) {
        this.controller = overlayController;
        this.panel = core.getViewport().getPositionController();
        this.items = core.getViewport().getInfoPanel();
    }

    @Override
    public void release() {
    }

    @Override
    public void cancel() {
    }

    @Override
    public void activate() {
        this.controller.recenter();
        this.items.setScroll(-1.0f);
        this.panel.setCollapse(1.0f);
    }

    @Override
    public void deactivate() {
        this.controller.stop();
        this.items.setScroll(0.0f);
        this.panel.setCollapse(0.0f);
    }
}
