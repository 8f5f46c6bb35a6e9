/*
 * Editable text panel that shows a waiting-for-location message naming the requested source. It
 * rebuilds the message on every state, fix and satellite event, so the source description stays
 * current while it waits. activate adds the three listeners before base activation and finish
 * removes them after base teardown.
 */
package app.landmarks;

import android.content.Context;

public class LocationWaitingView extends EditableTextView implements EventListener {
    private final LocationService locationState;
    private final LocationEvents listeners;

    public LocationWaitingView(Context context, CoreBuilder coreBuilder, GeolocationManager manager) {
        super(context);
        this.locationState = manager.getProvider();
        this.listeners = this.locationState.getSourceEvents();
    }

    @Override
    public void activate() {
        this.listeners.onStateChanged.addListener(this);
        this.listeners.onFixChanged.addListener(this);
        this.listeners.onGnssSatellitesChanged.addListener(this);
        super.activate();
        // Sets the text at once instead of waiting for the first event.
        updateMessage();
    }

    @Override
    public void finish() {
        super.finish();
        this.listeners.onStateChanged.removeListener(this);
        this.listeners.onFixChanged.removeListener(this);
        this.listeners.onGnssSatellitesChanged.removeListener(this);
    }

    private void updateMessage() {
        // "?" is passed to the service as the fallback description.
        withText(ResourceStrings.getString(StringResourceIds.geolocation_state_waiting_location_1p, this.locationState.getRequestedSourceDescription("?")));
    }

    @Override
    public void onEvent(EventSource2 source, EventArgs args) {
        // All three events lead to the same rebuild; they are checked one by one so unrelated
        // sources are ignored.
        if (source == this.listeners.onFixChanged) {
            updateMessage();
        } else if (source == this.listeners.onStateChanged) {
            updateMessage();
        } else if (source == this.listeners.onGnssSatellitesChanged) {
            updateMessage();
        }
    }
}
