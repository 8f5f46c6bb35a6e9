/*
 * Side-panel page that shows one of three content views depending on the location provider. It
 * shows a LocationFieldBinder once a fix exists, a LocationWaitingView while the source is active
 * but no fix has arrived, and a LocationPermissionView otherwise. updateView picks the view at
 * construction, on show and hide, and on each state change. The waiting view also subscribes to
 * fix changes, so the first fix switches straight to the field view. The header menu button opens
 * an action dialog whose entries and handler depend on whether the landmark module, a last fix and
 * a target layer are available.
 */
package app.landmarks;

import android.content.Context;

public class GeolocationSubmenu
extends SideViewPanel
implements ClickListener,
EventListener {
    /**
     * Package-visible, like sourceData, so the menu handler classes can reach the UI context and
     * the enable action.
     */
    final CoreBuilder host;
    private final NavigationManager model;
    final GeolocationManager sourceData;
    private final LocationService settings;
    private final LocationEvents rules;
    /**
     * Content view now on screen; null until updateView first shows one.
     */
    private EditableItem currentView = null;

    public GeolocationSubmenu(CoreBuilder core, NavigationManager manager, SideNavPanel sidePanel) {
        super(sidePanel, StringResourceIds.geolocation_submenu_geolocation);
        this.host = core;
        this.model = manager;
        this.sourceData = this.model.getDashboard();
        this.settings = this.sourceData.getProvider();
        this.rules = this.settings.getSourceEvents();
        Context context = sidePanel.getContext();
        int icon = DrawableRes.app_action_menu_24;
        int text = StringResourceIds.geolocation_submenu_geolocation;
        // Both header buttons use the same icon and text. onClick_UIT matches only the menu icon
        // id, so either button opens the settings menu.
        IconButton actionBtn = Services.getRegistry().createIconButton(context, icon, text, this);
        Context context2 = sidePanel.getContext();
        int icon2 = DrawableRes.app_action_menu_24;
        int description = StringResourceIds.geolocation_submenu_geolocation;
        IconButton actionBtn2 = Services.getRegistry().createIconButton(context2, icon2, description, this);
        this.addHeaderViews(actionBtn, actionBtn2);
        this.updateView();
    }

    @Override
    public void finish() {
        super.finish();
        // Drops the fix listener as well, since it may still be registered from the waiting view.
        this.currentView = (EditableItem)Releaser.finishQuietly(this.currentView);
        this.rules.onFixChanged.removeListener(this);
    }

    @Override
    public void onShow() {
        // State changes are followed only while the page is visible; onHide removes the listener.
        this.rules.onStateChanged.addListener(this);
        this.updateView();
    }

    @Override
    public void onHide() {
        this.rules.onStateChanged.removeListener(this);
        // updateView runs on hide too, and because isDisplayed is part of its test, a page that no
        // longer counts as displayed falls back to the permission view.
        this.updateView();
    }

    @Override
    protected void onEditModeChanged(boolean edit) {
        if (this.currentView != null) {
            this.currentView.setEditMode_UIT(edit);
        }
    }

    /**
     * Builds a new action menu each time it opens. With the landmark module, a target layer and a
     * last fix, it adds three landmark entries above a header and pairs them with a
     * GeolocationMenuHandler. Without a fix or a layer it uses SettingsMenuHandler, and without
     * the module it uses FallbackMenuHandler. The settings entry is added in every case, below any
     * landmark entries.
     */
    private void buildSettingsMenu() {
        NamedPoint fix;
        ItemSelectListener handler;
        ActionDialog menu = new ActionDialog(this.host.getUiContext().getContext());
        menu.setClearSelection();
        menu.setOkButton();
        menu.setDefaultFlags(StyleRes.atk_framework_group_default);
        LandmarkFeature landmarkFeature = this.host.getNavigator().getModuleByClass(LandmarkFeature.class);
        if (landmarkFeature != null) {
            LandmarkCreator dialog = LandmarkCreator.create(this.host, landmarkFeature.getManager(), this.host.getUiContext());
            PlaceDescriptor layer = dialog.findTarget();
            fix = this.settings.getLastFix();
            if (fix != null && layer != null) {
                // The handler keeps the point taken when the menu opened, so a later fix does not
                // move the waypoint or picture.
                NamedPoint point = fix.copyNamedPoint();
                handler = new GeolocationMenuHandler(this, dialog, layer, point);
                menu.addItem(StringResourceIds.landmarks_create_quick_waypoint, DrawableRes.app_action_landmarks_fastpoint_24);
                menu.addItem(StringResourceIds.landmarks_explorer_name_waypoint, DrawableRes.app_action_landmarks_create_24);
                menu.addItem(StringResourceIds.landmarks_explorer_name_picture, DrawableRes.app_action_camera_24);
                menu.addEmptyHeader();
            } else {
                handler = new SettingsMenuHandler(this);
            }
        } else {
            handler = new FallbackMenuHandler(this);
        }
        menu.addItem(StringResourceIds.core_button_settings, DrawableRes.app_action_settings_24);
        menu.show(handler, StringResourceIds.geolocation_submenu_geolocation);
    }

    private void updateView() {
        // For example, a displayed page with a usable, active source but no fix yet gets the
        // waiting view; failing any one of the three checks gives the permission view.
        if (this.settings.isAutoSourceUsable() && this.settings.isRequestedSourceActive() && this.isDisplayed()) {
            if (this.settings.getLastFix() != null) {
                this.showRouteView();
            } else {
                this.showLandmarkView();
            }
        } else {
            this.showFallbackView();
        }
    }

    /**
     * Like the other two show methods, it does nothing when the matching view is already current,
     * so repeated updates do not rebuild it. Otherwise it releases the old view before activating
     * the new one and setting it as content.
     */
    private void showRouteView() {
        if (!(this.currentView instanceof LocationFieldBinder)) {
            this.currentView = (EditableItem)Releaser.finishQuietly(this.currentView);
            this.currentView = new LocationFieldBinder(this.host, this.model, this.editMode);
            this.currentView.activate();
            this.setContent(this.currentView.getView_UIT(), true);
            // Once a fix exists the fix listener is no longer needed.
            this.rules.onFixChanged.removeListener(this);
        }
    }

    private void showFallbackView() {
        if (!(this.currentView instanceof LocationPermissionView)) {
            this.currentView = (EditableItem)Releaser.finishQuietly(this.currentView);
            this.currentView = new LocationPermissionView(this.getContext(), this.host, this.sourceData);
            this.currentView.activate();
            this.setContent(this.currentView.getView_UIT(), true);
            this.rules.onFixChanged.removeListener(this);
        }
    }

    private void showLandmarkView() {
        if (!(this.currentView instanceof LocationWaitingView)) {
            this.currentView = (EditableItem)Releaser.finishQuietly(this.currentView);
            this.currentView = new LocationWaitingView(this.getContext(), this.host, this.sourceData);
            this.currentView.activate();
            this.setContent(this.currentView.getView_UIT(), true);
            // Waits for the first fix; onEvent then swaps in the field view.
            this.rules.onFixChanged.addListener(this, 49);
        }
    }

    @Override
    public void onClick_UIT(Object sender, int button) {
        if (button == DrawableRes.app_action_menu_24) {
            this.buildSettingsMenu();
        }
    }

    @Override
    public void onEvent(EventSource2 event, EventArgs args) {
        // A fix change switches to the field view without rechecking the provider state.
        if (event == this.rules.onFixChanged) {
            this.showRouteView();
        } else if (event == this.rules.onStateChanged) {
            this.updateView();
        }
    }
}
