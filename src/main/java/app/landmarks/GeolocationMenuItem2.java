/*
 * Side-panel entry for geolocation whose content page is a GeolocationSubmenu. Its button icon
 * follows the state that a LocationStatusWatcher reports back through onStateChanged. The watcher
 * is started in the constructor and stopped in finish, which also removes the hard-button listener
 * added at construction. A button click and a hard-button toggle both depend on whether the
 * watcher is enabled. A click is forwarded to the side panel's click listener when it is enabled
 * and calls the watcher's onDestroy otherwise. A toggle calls onDestroy only when the watcher is
 * not enabled.
 */
package app.landmarks;

public class GeolocationMenuItem2
extends SideItemBase
implements ClickListener,
LocationStateListener,
ActionHandler {
    /**
     * Identifier returned by getId, packed from a four-character tag.
     */
    public static final int PERMISSION_ID = StringUtils.packChars("_PST");
    private final NavigationManager model;
    private final ClickListener clickHandler;
    private final NavigationEvents locationSource;
    private final LocationStatusWatcher locationTracker;

    public GeolocationMenuItem2(CoreBuilder core, NavigationManager manager, NavigationOverlayController overlayController, SideNavPanel sidePanel) {
        super(core, sidePanel, StringResourceIds.geolocation_submenu_geolocation, DrawableRes.app_action_location_current_24);
        this.model = manager;
        // The watcher gets this item as its listener, so each state report reaches onStateChanged
        // and changes the icon.
        this.locationTracker = new LocationStatusWatcher(core, manager.getDashboard(), this);
        this.locationTracker.start();
        this.clickHandler = sidePanel.createClickListener(this);
        this.locationSource = overlayController.getState();
        this.locationSource.hardButtonToggled.addListener(this, 50);
    }

    @Override
    public void finish() {
        super.finish();
        this.locationTracker.stop();
        this.locationSource.hardButtonToggled.removeListener(this);
    }

    @Override
    public int getId() {
        return PERMISSION_ID;
    }

    @Override
    public int getPriority() {
        return 100;
    }

    @Override
    protected PanelIconView createButton(SideNavPanel panel, int icon, int id) {
        return new PanelIconView(panel.getContext(), id, icon, this);
    }

    @Override
    protected OverlayPageView buildContent() {
        return new GeolocationSubmenu(this.context, this.model, this.panel);
    }

    /**
     * A granted state shows the current-location icon and any other state shows the unlocked icon.
     */
    private void updateIcon(boolean permissionGranted) {
        if (permissionGranted) {
            this.button.setImageResource(DrawableRes.app_action_location_current_24);
        } else {
            this.button.setImageResource(DrawableRes.app_action_location_unlocked_24);
        }
    }

    @Override
    public void onStateChanged(boolean permissionGranted) {
        this.updateIcon(permissionGranted);
    }

    /**
     * An enabled watcher passes the click on to the side panel's listener with this item as
     * sender; otherwise the watcher's onDestroy is called instead.
     */
    private void toggleTracking() {
        if (this.locationTracker.isEnabled()) {
            this.clickHandler.onClick_UIT(this, DrawableRes.app_action_location_current_24);
        } else {
            this.locationTracker.onDestroy();
        }
    }

    @Override
    public void onClick_UIT(Object sender, int button) {
        if (sender == this.button) {
            this.toggleTracking();
        }
    }

    @Override
    public boolean handle(EventSource2 event, EventArgs args) {
        // Other events are never handled here. The toggle also returns false while the watcher is
        // enabled, so it counts as handled only after onDestroy has run.
        boolean handled = false;
        if (event == this.locationSource.hardButtonToggled) {
            if (this.locationTracker.isEnabled()) {
                return false;
            }
            this.locationTracker.onDestroy();
            handled = true;
        }
        return handled;
    }
}
