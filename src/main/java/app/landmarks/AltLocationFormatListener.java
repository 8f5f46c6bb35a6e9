/*
 * Receives the format picked in the dialog opened by showAltLocationFormatDialog, stores it under
 * the Core_Loc_Alt setting, then hands the callback task to Tasks.execute.
 */
package app.landmarks;

class AltLocationFormatListener implements LocationFormatListener {
    private final SettingsSync settings;
    private final Task callback;

    AltLocationFormatListener(SettingsSync settings, Task callback) {
        this.settings = settings;
        this.callback = callback;
    }

    @Override
    public void onLocationFormatChosen_UIT(String format) {
        settings.saveSetting("Core_Loc_Alt", format);
        Tasks.execute(callback);
    }
}
