/*
 * Receives the format picked in the dialog opened by showMainLocationFormatDialog, stores it under
 * the Core_Loc setting, then hands the callback task to Tasks.execute.
 */
package app.landmarks;

class MainLocationFormatListener implements LocationFormatListener {
    private final SettingsSync settings;
    private final Task callback;

    MainLocationFormatListener(SettingsSync settings, Task callback) {
        this.settings = settings;
        this.callback = callback;
    }

    @Override
    public void onLocationFormatChosen_UIT(String format) {
        settings.saveSetting("Core_Loc", format);
        Tasks.execute(callback);
    }
}
