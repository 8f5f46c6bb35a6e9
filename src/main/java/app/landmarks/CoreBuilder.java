/*
 * Runs the start-up and event handling of the app's main activity. The constructor installs
 * logging and sets up the global environment, settings, theme, and the module, workspace, map and
 * intent-routing parts. attachTo must follow: it notifies the CoreListener, loads the preference
 * cache, applies orientation and registers for activity events. When the ready event fires,
 * checkStartupPermissions requests permissions, warns about storage and only then registers for
 * settings and back-key events. nightMode and userEmail live in fields and are written into the
 * PrefStore before each settings save. prefsCache is refreshed on every key update and drives
 * fullscreen, keyguard and exit confirmation.
 */
package app.landmarks;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import java.util.Locale;

public abstract class CoreBuilder extends BaseCore implements ActionHandler, EventListener
{
    protected final int instanceId;
    protected final CoreListener appListener;
    protected final SettingsSync settings;
    /**
     * In-memory copy of the core preferences. It reflects stored values only after attachTo loads
     * it, and onPreferenceChanged then updates it key by key.
     */
    protected final CoreSettings prefsCache = new CoreSettings();
    protected final SettingsEvents sessionStore;
    protected final ModuleManager navigator;
    protected final WorkspaceManager pagesController;
    protected final MapScreenController viewport;
    protected final ContentEventsHandler toolbarBinder;
    protected final ActionIntentRouter cacheManager;
    protected final EventSource eventSource;
    /**
     * userEmail is read in attachTo and nightMode in the constructor. Both are written back to the
     * PrefStore by the beforeSettingsSavedEvent handler.
     */
    protected String userEmail = null;
    /**
     * Set only when forceLocaleOnStart actually changed the activity locale; later configuration
     * changes re-apply it through applyLocaleToConfiguration.
     */
    protected Locale forcedLocale = null;
    protected boolean nightMode = false;

    @Override
    public ThemeProvider getSettingsAdapter() {
        return this.getSettings();
    }

    /**
     * AppBootstrap.init runs before the first use of AppEnvironment.paths, and SettingsSync is
     * created before its PrefStore feeds the session and counters. The day or night theme is
     * chosen before ModuleManager, WorkspaceManager and MapScreenController are built.
     */
    public CoreBuilder(MapActivityBase mapActivity, ValueStore valueStore, CoreListener appListener, String packageName, int instanceId, String aMapName) {
        super(new ContentWrapper(mapActivity), mapActivity.getRootView());
        AppLogger.install(this.host);
        AppLog.logValue("CoreBuilder", "Android SDK " + AndroidSdk.getSdkDescription() + " with " + MemoryLevels.getMaxHeapMb() + "MB of max memory");
        AppLog.logValue("CoreBuilder", AppEnvironment.describeDevice(mapActivity.getApplicationContext()));
        this.instanceId = instanceId;
        this.appListener = appListener;
        AppBootstrap.init(mapActivity.getApplicationContext(), valueStore, packageName, aMapName);
        AppLogger.log(AppEnvironment.paths.getLogsPath(true) + "application.log");
        valueStore.lookup(ResourceStrings.getString(StringResourceIds.core_button_settings));
        this.settings = new SettingsSync(this);
        this.sessionStore = this.settings.getEvents();
        AppEnvironment.session.updateFrom(this.settings.getPrefStore());
        AppEnvironment.counters.setStore(this.settings.getPrefStore());
        // Counts starts under STA_NBS in the preference-backed counters; that is why setStore has
        // to come first.
        AppEnvironment.counters.increment("STA_NBS");
        // A core.locale value in the registry forces the UI language before the managers and map
        // controller are created.
        String s = AppEnvironment.registry.getString("core.locale", null);
        if (s != null) {
            this.forceLocaleOnStart(s);
        }
        // Falls back to the field's initial false when Core_Night is absent.
        this.nightMode = this.settings.getPrefStore().getBoolean("Core_Night", this.nightMode);
        if (this.nightMode) {
            Services.getSettings().applyNightTheme();
        }
        else {
            Services.getSettings().applyDayTheme();
        }
        this.navigator = new ModuleManager(this);
        this.pagesController = new WorkspaceManager(this);
        valueStore.lookup(ResourceStrings.getString(StringResourceIds.maps_default_name));
        this.viewport = new MapScreenController(this, instanceId);
        // The back event on these key events is listened to only from checkStartupPermissions
        // onward.
        this.toolbarBinder = this.viewport.getKeyEvents();
        this.cacheManager = new ActionIntentRouter(mapActivity.getApplicationContext(), this.uiEvents);
        // APP_STOP requests reach handle through this event source's listenerEvent.
        this.eventSource = this.cacheManager.getEvents();
    }

    /**
     * Second start-up stage; it returns this for chaining. The listener is told first, then the
     * preference cache is loaded, and the optional push-settings step, the workspace and map
     * calls, and orientation run next. Event registration comes last, so none of these sources
     * reaches this object before the cache is loaded.
     */
    public CoreBuilder attachTo(ValueStore valueStore) {
        this.appListener.onCoreCreated(this, valueStore);
        valueStore.lookup(ResourceStrings.getString(StringResourceIds.core_button_settings) + " (remote)");
        this.prefsCache.load(this.settings.getPrefStore());
        // The push-settings step runs only when Core.PushSettings is in the uniqueSet.
        if (AppEnvironment.uniqueSet.contains("Core.PushSettings")) {
            new PushSettingsListener2(this).destroy();
        }
        valueStore.lookup(ResourceStrings.getString(StringResourceIds.core_workspace_default));
        this.pagesController.destroy();
        this.viewport.destroy();
        this.forceOrientation();
        // A missing UsrInf_Email leaves userEmail null, which ErrorReportDialog then uses as its
        // email prefill.
        this.userEmail = this.settings.getPrefStore().getStringOr("UsrInf_Email", (String)null);
        this.uiEvents.ready.addListener(this, 101);
        this.uiEvents.intentEvent.addListener(this, 0);
        this.uiEvents.permissionResult.addListener(this, 100);
        this.uiEvents.fullscreen.addListener(this, 50);
        this.uiEvents.logEvent.addListener(this, 101);
        this.uiEvents.resumeEvent.addListener(this);
        this.eventSource.listenerEvent.addListener(this, 50);
        return this;
    }

    /**
     * Runs when the ready event fires, which attachTo registers only after loading prefsCache, so
     * the keyguard check below reads stored values. The result for request code 211 comes back
     * through onRequestPermissionsResult.
     */
    protected void checkStartupPermissions() {
        if (this.prefsCache.isKeyguardEnabled()) {
            Compat.setDisplayOverKeyguard(this.host.getActivity(), true);
        }
        PermissionChecks.checkOrRequestPermissions(this.host.getActivity(), 211, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION");
        // The storage warning is on by default. The missing-storage case is checked before the
        // not-writable case, so at most one of the two dialogs appears.
        if (AppEnvironment.registry.getBoolean("core.startup.display_warning_message", true)) {
            if (!AppEnvironment.paths.isExternalReady()) {
                Dialogs.showConfirmDialogWithButtons(this.getContext(), ResourceStrings.getString(StringResourceIds.settings_technical_path_title), ResourceStrings.getString(StringResourceIds.core_toolkit_error_storage_s) + "\n\n" + ResourceStrings.getString(StringResourceIds.core_toolkit_error_limited_features_s), StringResourceIds.core_button_settings, 0, StringResourceIds.core_button_cancel, this.createStorageWarningListener());
            }
            else if (!AppEnvironment.paths.isExternalWritable()) {
                Dialogs.showConfirmDialogWithButtons(this.getContext(), ResourceStrings.getString(StringResourceIds.settings_technical_path_title), ResourceStrings.getString(StringResourceIds.core_toolkit_error_write_no_space_left_s) + "\n\n" + ResourceStrings.getString(StringResourceIds.core_toolkit_error_limited_features_s), StringResourceIds.core_button_settings, 0, StringResourceIds.core_button_cancel, this.createStorageWarningListener());
            }
        }
        if (this.settings.needsUpdate()) {
            this.applyFullscreenMode(!this.settings.isFresh());
        }
        // Settings and back-key listeners are added only here. Before the ready event, a settings
        // save does not write night mode, email or workspace state, and key updates do not refresh
        // prefsCache.
        this.sessionStore.beforeSettingsSavedEvent.addListener(this, 50);
        this.sessionStore.afterSettingsKeyUpdatedEvent.addListener(this, 0);
        this.toolbarBinder.back.addListener(this, 101);
    }

    /**
     * Called for each updated key. The cache is refreshed first, so the fullscreen and keyguard
     * checks below read the new value. A change to Core_Fullscreen or Core_Immersive re-applies
     * both flags through enterFullscreen.
     */
    private void onPreferenceChanged(final PrefStore prefStore, final String s) {
        this.prefsCache.update(prefStore, s);
        if (IntParser.equalsOrNull(s, "Core_Fullscreen") || IntParser.equalsOrNull(s, "Core_Immersive")) {
            this.enterFullscreen();
        }
        if (IntParser.equalsOrNull(s, "Core_Keyguard")) {
            Compat.setDisplayOverKeyguard(this.host.getActivity(), this.prefsCache.isKeyguardEnabled());
        }
        AppEnvironment.session.updateFrom(prefStore, s);
    }

    /**
     * The returned listener opens the storage path picker on the positive button. The
     * StoragePathListener it carries then saves the chosen path as Core_Path.
     */
    private DialogClickListener createStorageWarningListener() {
        AppLog.logProperty(this, "_createDisplayStorageDeviceListener");
        StoragePathListener storagePathListener = new StoragePathListener(this);
        return new StorageDeviceDialogListener(this, this, storagePathListener);
    }

    public SettingsSync getSettings() {
        return this.settings;
    }

    public CoreSettings getPrefsCache() {
        return this.prefsCache;
    }

    public WorkspaceManager getPagesController() {
        return this.pagesController;
    }

    public ModuleManager getNavigator() {
        return this.navigator;
    }

    public MapScreenController getViewport() {
        return this.viewport;
    }

    public CoreListener getAppListener() {
        return this.appListener;
    }

    public ActionIntentRouter getCacheManager() {
        return this.cacheManager;
    }

    public void onCoreReady() {
    }

    /**
     * Opens the core settings screen centered on the map's current center. Any Throwable is logged
     * silently and never reaches the caller.
     */
    public void showPreferences() {
        try {
            final CoreSettingsScreen coreSettingsScreen = new CoreSettingsScreen(this, this.getViewport().getMapNavigation().getCenter());
            this.navigation.pushScreen(coreSettingsScreen);
        }
        catch (Throwable t) {
            AppLog.logSilentException(this, t, "doDisplayApplicationPreferences_UIT");
        }
    }

    /**
     * The locale is applied to the application as well only when updating the activity returns
     * true. In that case the locale is remembered and a configuration-change listener is added so
     * later configurations get it too. For example, core.locale "fr" builds new Locale("fr").
     */
    protected void forceLocaleOnStart(String s) {
        try {
            final Activity activity = this.getContext().getActivity();
            final Locale forcedLocale = new Locale(s);
            if (Compat.updateLocale(activity, activity.getResources().getConfiguration(), forcedLocale)) {
                Compat.updateLocale(activity.getApplication(), activity.getApplication().getResources().getConfiguration(), forcedLocale);
                AppLog.logValue(this, "language locale forced to '" + forcedLocale.getLanguage() + "'");
                this.forcedLocale = forcedLocale;
                AppEnvironment.registry.applyToCore();
                this.uiEvents.configurationChanged.addListener(this, 0);
            }
            else {
                AppLog.logValue(this, "no need to force language locale '" + forcedLocale.getLanguage() + "'");
            }
        }
        catch (Throwable t) {
            AppLog.logSilentException(this, t, "_doForceLocaleOnStart");
        }
    }

    /**
     * Does nothing until a locale has been forced, and logs only when updateLocale returns true.
     */
    private void applyLocaleToConfiguration(final Configuration configuration) {
        if (this.forcedLocale != null && Compat.updateLocale(this.getContext().getActivity(), configuration, this.forcedLocale)) {
            AppLog.logValue(this, "language locale updated to '" + this.forcedLocale.getLanguage() + "'");
        }
    }

    /**
     * Only "portrait" (1, SCREEN_ORIENTATION_PORTRAIT) and "landscape" (0,
     * SCREEN_ORIENTATION_LANDSCAPE) are recognized, ignoring case. Any other value, or a missing
     * key, leaves the requested orientation unchanged.
     */
    protected void forceOrientation() {
        try {
            final String stringOr = AppEnvironment.registry.getString("core.screen.orientation", null);
            if (stringOr != null) {
                if (StringUtils.equalsIgnoreCaseNullSafe(stringOr, "portrait")) {
                    this.host.getActivity().setRequestedOrientation(1);
                }
                else if (StringUtils.equalsIgnoreCaseNullSafe(stringOr, "landscape")) {
                    this.host.getActivity().setRequestedOrientation(0);
                }
            }
        }
        catch (Throwable t) {
            AppLog.logSilentException(this, t, "_forceOrientation");
        }
    }

    public boolean isNightMode() {
        return this.nightMode;
    }

    /**
     * Does nothing when the mode is unchanged. Otherwise it swaps the theme and calls
     * restoreMapState on the map. The new value is persisted only at the next settings save.
     */
    public void setNightMode(final boolean nightMode) {
        if (this.nightMode != nightMode) {
            this.nightMode = nightMode;
            if (this.nightMode) {
                Services.getSettings().applyNightTheme();
            }
            else {
                Services.getSettings().applyDayTheme();
            }
            this.viewport.restoreMapState();
        }
    }

    public String getUserEmail() {
        return this.userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    /**
     * Called from checkStartupPermissions with true unless the settings are fresh, and only when
     * they need an update.
     */
    public abstract void applyFullscreenMode(final boolean p0);

    public void enterFullscreen() {
        this.updateFullscreenFlags(true);
    }

    public void exitFullscreen() {
        this.updateFullscreenFlags(false);
    }

    /**
     * The fullscreen flag needs b, the fullscreen preference and a usable content view. The
     * immersive flag ignores b. Example: with the content view available, fullscreen on, immersive
     * on and b false, the result is fullscreen false and immersive true, so exitFullscreen drops
     * only the fullscreen flag. An unavailable content view clears both flags.
     */
    private void updateFullscreenFlags(final boolean b) {
        // flags only apply when there is no content view or it is available
        final ContentView mainContentView = this.navigation.getContentView();
        int n;
        if (mainContentView != null && !mainContentView.isAvailable()) {
            n = 0;
        }
        else {
            n = 1;
        }
        final boolean b2 = n != 0 && this.prefsCache.isFullscreen() && b;
        final boolean b3 = n != 0 && this.prefsCache.isImmersive();
        Compat.setFullScreenSettings(this.host.getActivity(), b2, b3);
    }

    /**
     * Confirming leads to handleExitRequest, so when confirm-exit is enabled a second dialog, the
     * exit confirmation, follows.
     */
    public void confirmRestart(final UiContext activityHost, int n) {
        final RestartConfirmListener restartConfirmListener = new RestartConfirmListener(this, this, activityHost);
        Dialogs.showDialogByResources(activityHost, n, StringResourceIds.core_toolkit_message_restart_application_s, StringResourceIds.core_button_ok, StringResourceIds.core_button_cancel, 0, restartConfirmListener);
    }

    /**
     * Finishes the activity at once unless the confirm-exit preference is set.
     */
    public void handleExitRequest(final UiContext activityHost) {
        if (this.getPrefsCache().isConfirmExit()) {
            this.showExitConfirm(activityHost);
        }
        else {
            this.host.finish();
        }
    }

    private void showExitConfirm(final UiContext activityHost) {
        final ExitConfirmListener exitConfirmListener = new ExitConfirmListener(this, this);
        Dialogs.showDialogByResources(activityHost, 0, StringResourceIds.core_toolkit_question_confirm_exit_s, StringResourceIds.core_button_yes, StringResourceIds.core_button_no, 0, exitConfirmListener);
    }

    /**
     * A non-null name turns the message into HTML, adding the name as a bold bullet on a new line
     * under the base text. Without an app-settings screen, a plain warning with only the base text
     * is shown instead, and the name is dropped.
     */
    private void showPermissionError(final String s) {
        CharSequence s2;
        final String s3 = ResourceStrings.getString(StringResourceIds.core_toolkit_error_permission_s);
        s2 = s3;
        if (s != null) {
            s2 = Compat.fromHtml(s3 + " \n<br /><b>\u2022 " + s + "</b>");
        }
        if (IntentHelper.hasAppSettings()) {
            final PermissionDialogListener permissionDialogListener = new PermissionDialogListener(this, this);
            Dialogs.showDialogByTitleResource(this.getContext(), 0, s2, StringResourceIds.core_button_ok, 0, StringResourceIds.core_button_settings, permissionDialogListener);
        }
        else {
            Dialogs.showWarningDialog(this.getContext(), 0, StringResourceIds.core_toolkit_error_permission_s);
        }
    }

    /**
     * Returns true for request codes 211 and 212 and false for any other code. For 211, the
     * datastore path is created once storage write is granted.
     */
    private boolean onRequestPermissionsResult(final int n, final String[] array, final int[] array2) {
        boolean b = true;
        AppLog.logValue(this, "request permissions #" + n + " returned [" + ArrayUtils.joinNonEmpty(array, ",") + "]: [" + ArrayUtils.join(array2, ",") + "]");
        if (n == 211) {
            if (PermissionChecks.isPermissionAccepted("android.permission.WRITE_EXTERNAL_STORAGE", array, array2)) {
                AppEnvironment.paths.getDatastorePath(true);
            }
        }
        else if (n == 212) {
            // n2 advances together with i, so array[n2] is the permission that matches each
            // result.
            int n2 = 0;
            for (int n3 = array2.length, i = 0; i < n3; ++i) {
                // A result other than 0 (PERMISSION_GRANTED) is a denial. A denied location
                // permission gets the geolocation label, and every other denied permission gets
                // the generic message.
                if (array2[i] != 0) {
                    final String s = array[n2];
                    if (StringUtils.equalsIgnoreCaseNullSafe(s, "android.permission.ACCESS_FINE_LOCATION")) {
                        this.showPermissionError(ResourceStrings.getString(StringResourceIds.geolocation_submenu_geolocation));
                    }
                    else if (!StringUtils.equalsIgnoreCaseNullSafe(s, "android.permission.READ_EXTERNAL_STORAGE") && !StringUtils.equalsIgnoreCaseNullSafe(s, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        this.showPermissionError(null);
                    }
                    else {
                        this.showPermissionError(null);
                    }
                }
                ++n2;
            }
        }
        else {
            b = false;
        }
        return b;
    }

    /**
     * Resume and fullscreen events both re-apply the fullscreen flags from the preferences.
     * logEvent turns logging back on after ErrorReportDialog has turned it off.
     */
    @Override
    public void onEvent(final EventSource2 source, final EventArgs eventArgs) {
        if (source == this.uiEvents.ready) {
            this.checkStartupPermissions();
        }
        else if (source == this.sessionStore.afterSettingsKeyUpdatedEvent) {
            this.onPreferenceChanged((PrefStore)eventArgs.getFirst(), (String)eventArgs.getSecond());
        }
        else if (source == this.sessionStore.beforeSettingsSavedEvent) {
            // Writes night mode, email and workspace state into the PrefStore being saved, so
            // these fields are persisted with every save once the listener is registered.
            final PrefStore prefStore = (PrefStore)eventArgs.getFirst();
            prefStore.putBoolean("Core_Night", this.nightMode);
            prefStore.putString("UsrInf_Email", this.userEmail);
            this.pagesController.saveState(prefStore);
        }
        else if (source == this.uiEvents.fullscreen) {
            this.enterFullscreen();
        }
        else if (source == this.uiEvents.configurationChanged) {
            final Configuration configuration = (Configuration)eventArgs.getFirst();
            // A null configuration is ignored.
            if (configuration != null) {
                this.applyLocaleToConfiguration(configuration);
            }
        }
        else if (source == this.uiEvents.resumeEvent) {
            this.enterFullscreen();
        }
        else if (source == this.uiEvents.logEvent) {
            AppLogger.enable();
        }
    }

    /**
     * Returns true when the event is consumed. Back is consumed only when the confirm-exit
     * preference causes the dialog to show. A new IntentHandler handles each intent and its result
     * is returned. An APP_STOP string from the router goes through handleExitRequest.
     */
    @Override
    public boolean handle(final EventSource2 source, final EventArgs eventArgs) {
        final boolean b = false;
        boolean b2;
        if (source == this.toolbarBinder.back) {
            b2 = b;
            if (this.getPrefsCache().isConfirmExit()) {
                this.showExitConfirm(this.getContext());
                b2 = true;
            }
        }
        else if (source == this.uiEvents.permissionResult) {
            b2 = this.onRequestPermissionsResult(eventArgs.getFirstAs(Integer.class).intValue(), eventArgs.getSecondAs(String[].class), eventArgs.getThirdAs(int[].class));
        }
        else if (source == this.uiEvents.intentEvent) {
            b2 = new IntentHandler(this.getHost().getContext()).handleIntent(this.getContext(), this.uiEvents, eventArgs.getFirstAs(Intent.class));
        }
        else if (source == this.eventSource.listenerEvent) {
            b2 = b;
            if (StringUtils.equalsIgnoreCaseNullSafe(eventArgs.getFirstAs(String.class), "APP_STOP")) {
                this.handleExitRequest(this.getContext());
                b2 = true;
            }
        }
        else {
            b2 = false;
        }
        return b2;
    }
}
