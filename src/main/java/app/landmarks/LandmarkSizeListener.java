/*
 * Saves the landmark display size picked in a chooser as a string under Lds_Paint_Size, the key
 * the controller reads back.
 */
package app.landmarks;

class LandmarkSizeListener implements ClickListener {

    final LocationMenuController owner;

    private final SettingsSync settings;

    LandmarkSizeListener(LocationMenuController owner, SettingsSync settings) {
        this.owner = owner;
        this.settings = settings;
    }

    @Override
    public void onClick_UIT(Object dialog, int id) {
        settings.saveSetting("Lds_Paint_Size", Integer.toString(id));
    }
}
