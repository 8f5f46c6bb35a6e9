/*
 * Connects the messenger's push request event to PushSettingsUpdater and applies the settings
 * bytes it delivers. destroy() subscribes to that event and, unless push settings are disabled or
 * a version is already recorded, asks for an initial update on a background thread. Each later
 * push request runs an update on the UI thread. Received data is applied first, and
 * settingsAppliedEvent fires only after that, so listeners see the new values.
 */
package app.landmarks;

public class PushSettingsListener2 implements Destroyable,
        PushSettingsListener, EventListener {
    private final CoreBuilder host;
    private final Messenger messenger;

    public PushSettingsListener2(CoreBuilder host) {
        this.host = host;
        messenger = this.host.getMessenger();
    }

    @Override
    public void destroy() {
        messenger.pushRequestEvent.addListener(this, 102);
        requestPushSettingsIfNeeded();
    }

    @Override
    public void onSettingsReceived(ContextDispatcher dispatcher, byte[] data) {
        AppBootstrap.applyPushedSettings(data);
        EventDispatcher.fireEvent(messenger.settingsAppliedEvent);
    }

    @Override
    public void onText(ContextDispatcher dispatcher, CharSequence text) {
        Dialogs.showInfoDialogTitled(dispatcher, (CharSequence) AppEnvironment.agent.getAppName(), text);
    }

    @Override
    public void onEmpty(ContextDispatcher dispatcher) {}

    private void requestPushSettingsIfNeeded() {
        // Runs only when push settings are not disabled and the recorded version is still 0.
        if (!AppEnvironment.registry.getBoolean("core.services.push_settings.disable", false) &&
                AppEnvironment.registry.getInt("core.services.push_settings.version", 0) == 0)
            new PushSettingsUpdater(host.getHost().getContext()).updateOnBackgroundThread(this, 2);
    }

    private void sendPushSettings() {
        // Checks only the disable flag, so a push request is served even when a version is
        // recorded.
        if (!AppEnvironment.registry.getBoolean("core.services.push_settings.disable", false))
            new PushSettingsUpdater(host.getHost().getContext()).updateOnUiThread(this, 5);
    }

    @Override
    public void onEvent(EventSource2 eventSource, EventArgs args) {
        if (eventSource == messenger.pushRequestEvent)
            sendPushSettings();
    }
}
