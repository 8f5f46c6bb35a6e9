/*
 * Editable text panel shown when precise location cannot be used. On activate it shows either the
 * permission error or the high-accuracy message, then adds an activate button. The button's
 * listener calls requestLocation, which walks through permission, source usability and provider
 * enablement, and performs the first step still missing. When the gps provider must be enabled, a
 * LocationEnableTask activates the location service once the provider request is handled.
 */
package app.landmarks;

import android.content.Context;
import android.widget.Button;

public class LocationPermissionView extends EditableTextView {
    private final UiContext context;
    private final GeolocationManager model;
    final LocationService locationState;

    public LocationPermissionView(Context context, CoreBuilder coreBuilder, GeolocationManager model) {
        super(context);
        this.context = coreBuilder.getUiContext();
        this.model = model;
        this.locationState = model.getProvider();
    }

    @Override
    public void activate() {
        super.activate();
        updateMessage();
    }

    private void updateMessage() {
        String string;
        // Checks only the fine-location permission; coarse location alone still shows the
        // permission message.
        if (!PermissionChecks.isPermissionGranted(this.context.getActivity(), "android.permission.ACCESS_FINE_LOCATION")) {
            string = ResourceStrings.getString(StringResourceIds.core_toolkit_error_permission_s);
        } else {
            string = ResourceStrings.getString(StringResourceIds.geolocation_info_high_accuracy_disable_s);
        }
        setLabel(string);
    }

    @Override
    protected void setLabel(String text) {
        super.setLabel(text);
        // A new listener and button are added on every setLabel call.
        ClickListener permissionButtonListener = new PermissionButtonListener(this);
        addView((Button) Services.getRegistry().setClickCallback(Services.getRegistry().createButton(getContext(), StringResourceIds.core_button_activate), permissionButtonListener), LayoutRules.BUTTON_LAYOUT);
    }

    final void requestLocation() {
        // Permission comes first: without it the request is passed to the activity and no source
        // is touched.
        if (!PermissionChecks.isPermissionGranted(this.context.getActivity(), "android.permission.ACCESS_FINE_LOCATION")) {
            PermissionChecks.checkOrRequestPermissions(this.context.getActivity(), 212, "android.permission.ACCESS_FINE_LOCATION");
        } else if (!this.locationState.isAutoSourceUsable()) {
            if (this.locationState.isSourceTypeEnabled(true)) {
                if (!this.locationState.isRequestedSourceActive()) {
                    this.locationState.activate(true);
                }
            } else {
                this.model.onEnableClick(this.context);
            }
        } else if (!this.locationState.isRequestedSourceEnabled()) {
            // The task is handed over with the gps provider request; activation is left to that
            // task.
            LocationEnableTask enableTask = new LocationEnableTask(this, this);
            this.locationState.requestProviderUpdates("gps", enableTask);
        } else {
            // Everything is in place, so the service is activated directly.
            this.locationState.activate(true);
        }
    }
}
