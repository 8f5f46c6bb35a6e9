/*
 * Stores the map canvas resolution picked in a chooser, saving the chosen id as a string under the
 * Canvas_Render3 setting.
 */
package app.landmarks;

class CanvasResolutionListener implements ClickListener {

    final LocationMenuController owner;

    private final SettingsSync settings;

    CanvasResolutionListener(LocationMenuController owner, SettingsSync settings) {
        this.owner = owner;
        this.settings = settings;
    }

    @Override
    public void onClick_UIT(Object dialog, int id) {
        settings.saveSetting("Canvas_Render3", Integer.toString(id));
    }
}
