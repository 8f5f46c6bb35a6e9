/*
 * Menu handler used when the landmark module exists but there is no fix or no target layer; only
 * the settings entry does anything, calling the owner's enable action.
 */
package app.landmarks;

class SettingsMenuHandler
implements ItemSelectListener {
    final GeolocationSubmenu owner;

    SettingsMenuHandler(GeolocationSubmenu submenu) {
        this.owner = submenu;
    }

    @Override
    public void onItemSelected_UIT(ActionDialog dialog, ListItem item, int id) {
        if (id == StringResourceIds.core_button_settings) {
            this.owner.sourceData.onEnableClick(this.owner.host.getUiContext());
        }
    }
}
