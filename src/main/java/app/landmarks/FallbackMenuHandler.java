/*
 * Reacts only to the settings entry of the geolocation action menu, calling the owning submenu's
 * enable action with the host UI context.
 */
package app.landmarks;

class FallbackMenuHandler
implements ItemSelectListener {
    final GeolocationSubmenu owner;

    FallbackMenuHandler(GeolocationSubmenu submenu) {
        this.owner = submenu;
    }

    @Override
    public void onItemSelected_UIT(ActionDialog dialog, ListItem item, int id) {
        if (id == StringResourceIds.core_button_settings) {
            this.owner.sourceData.onEnableClick(this.owner.host.getUiContext());
        }
    }
}
