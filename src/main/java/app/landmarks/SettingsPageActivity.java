/*
 * A settings screen container titled with the settings string. Each dispose call builds a new page
 * from createPreferences and sets its view as the content.
 */
package app.landmarks;

public abstract class SettingsPageActivity extends ToolbarContainer implements Disposable {
    protected abstract SettingsPageView createPreferences();

    public SettingsPageActivity(UiContext host) {
        super(host);
        setTitle(ResourceIds.core_button_settings);
    }

    @Override
    public void dispose() {
        setContentView(createPreferences().createView());
    }
}
