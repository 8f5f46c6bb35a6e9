/*
 * Settings page whose option item is a CoreSettingsFragment built from the host and a sample
 * point. Its close button routes through onClick_UIT to the host's screen manager, which closes
 * this page.
 */
package app.landmarks;

public class CoreSettingsScreen extends BaseOptionPreference
        implements ClickListener {
    private final CoreBuilder host;
    private final GeoPoint settingsProvider;

    @Override
    protected BaseOptionItem createOptionItem() {
        return newSettingsFragment();
    }

    public CoreSettingsScreen(CoreBuilder host, GeoPoint settingsProvider) {
        super(host.getActivityHost());
        this.host = host;
        this.settingsProvider = settingsProvider;
        // The close button is added before dispose() builds the page.
        getToolbarMenuHandler().addCloseButton(this);
        dispose();
    }

    protected CoreSettingsFragment newSettingsFragment() {
        return new CoreSettingsFragment(host, settingsProvider);
    }

    @Override
    public void onClick_UIT(Object source, int id) {
        // Only the close button id is handled; other ids are ignored.
        if (id == StringResourceIds.core_button_close)
            host.getScreenManager().close(this);
    }
}
