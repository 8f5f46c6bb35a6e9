package app.landmarks;

/**
 * Settings screen shell that supplies CoreSettingsFragment and closes itself from the toolbar.
 */
public class CoreSettingsScreen extends BaseOptionPreference
        implements ToolbarClickListener {
    private final CoreBuilder host;
    private final GeoPoint settingsProvider;

    @Override
    protected BaseOptionItem createPreferenceFragment() {
        return newSettingsFragment();
    }

    public CoreSettingsScreen(CoreBuilder host, GeoPoint settingsProvider) {
        super(host.getActivityHost());
        this.host = host;
        this.settingsProvider = settingsProvider;
        // The click listener is set before initialize() runs.
        getToolbarMenuHandler().setClickListener(this);
        initialize();
    }

    protected CoreSettingsFragment newSettingsFragment() {
        return new CoreSettingsFragment(host, settingsProvider);
    }

    /**
     * Only the close button id is handled. Other ids are ignored.
     */
    @Override
    public void onClick_UIT(Object source, int id) {
        if (id == StringResourceIds.core_button_close)
            host.getScreenManager().close(this);
    }
}
