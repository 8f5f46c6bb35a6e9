/*
 * Drives the location status icon from the location service's state and fix events. A visible fix
 * shows a steady icon in the active color; a fix that is not visible, or waiting for a first fix,
 * makes the icon blink in the inaccurate color; an inactive source shows the disabled icon.
 * Blinking uses a java.util.Timer whose task posts toggles to the UI context, so stopBlink must
 * run on every path that leaves the blinking state, including finish. getIndex exposes the color
 * that matches the current state.
 */
package app.landmarks;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.util.Timer;

public class LocationIconBinder implements IndexedItem, EventListener {
    /**
     * Tint for a visible fix, also reported through getIndex.
     */
    private static final int colorActive = LocationColors.lockedColor;
    /**
     * Tint for a fix that is not visible and for waiting; also used by the blinking icon.
     */
    private static final int colorInactive = LocationColors.inaccurateColor;
    private int currentColor = Color.BLACK;
    /**
     * Non-null exactly while blinking; the blink task and tick check it to stop delivering toggles
     * after stopBlink.
     */
    Timer blinkTimer = null;
    /**
     * Whether the icon image is shown in the current blink phase.
     */
    private boolean blinkOn = true;
    /**
     * Keeps listener registration to one add and one remove even if activate or finish is called
     * repeatedly.
     */
    private boolean attached = false;
    final UiContext context;
    private final int disabledIconRes;
    private final Drawable gpsActiveIcon;
    private final Drawable gpsInactiveIcon;
    private final Drawable networkActiveIcon;
    private final Drawable networkInactiveIcon;
    private final LocationService locationState;
    private final LocationEvents listeners;
    private final ImageView iconView;

    public LocationIconBinder(UiContext context, GeolocationManager manager) {
        this.context = context;
        this.locationState = manager.getProvider();
        this.listeners = this.locationState.getSourceEvents();
        this.disabledIconRes = DrawableRes.app_action_location_disabled_24;
        // Tinted copies are made once here, so later state changes only swap drawables.
        this.gpsActiveIcon = DrawableFactory.tint(DrawableRes.app_action_location_gps_24, colorActive);
        this.gpsInactiveIcon = DrawableFactory.tint(DrawableRes.app_action_location_gps_24, colorInactive);
        this.networkActiveIcon = DrawableFactory.tint(DrawableRes.app_action_location_network_24, colorActive);
        this.networkInactiveIcon = DrawableFactory.tint(DrawableRes.app_action_location_network_24, colorInactive);
        // The view starts with the disabled icon until activate reads the real state.
        this.iconView = (ImageView) Services.getRegistry().setPaddingAll(Services.getRegistry().createImageView(context.getContext(), this.disabledIconRes), 8);
    }

    @Override
    public void activate() {
        if (!this.attached) {
            this.attached = true;
            this.listeners.onStateChanged.addListener(this);
            this.listeners.onFixChanged.addListener(this);
        }
        // Refreshes even when already attached, so a second activate shows the current state.
        updateIcon();
    }

    @Override
    public void finish() {
        if (this.attached) {
            this.attached = false;
            this.listeners.onStateChanged.removeListener(this);
            this.listeners.onFixChanged.removeListener(this);
        }
        // Stops any running blink timer, so no timer thread keeps posting to a detached view.
        stopBlink();
    }

    @Override
    public View getView() {
        return this.iconView;
    }

    @Override
    public int getIndex() {
        // Returns the state color, not a position: black when disabled, otherwise the active or
        // inactive tint.
        return this.currentColor;
    }

    private void updateIcon() {
        // An active requested source with no fix yet goes through showFix with null, which makes
        // the icon blink as waiting.
        if (this.locationState.isRequestedSourceActive()) {
            showFix(true, this.locationState.getLastFix());
        } else {
            showFix(false, null);
        }
    }

    private void showFix(boolean waiting, NamedPoint point) {
        if (point != null) {
            showFixIcon(point);
        } else {
            showStatus(waiting);
        }
    }

    private void showFixIcon(NamedPoint point) {
        stopBlink();
        // The provider name chooses the gps or network drawable, ignoring case; a name that is
        // neither, or null, falls back to gps.
        if (point.isVisible()) {
            stopBlink();
            this.currentColor = colorActive;
            if (StringUtils.equalsIgnoreCaseNullSafe(point.getName(), "gps")) {
                this.iconView.setImageDrawable(this.gpsActiveIcon);
            } else if (StringUtils.equalsIgnoreCaseNullSafe(point.getName(), "network")) {
                this.iconView.setImageDrawable(this.networkActiveIcon);
            } else {
                this.iconView.setImageDrawable(this.gpsActiveIcon);
            }
        } else {
            // startBlink draws the inactive gps icon at once when a timer starts; the lines below
            // then set the icon that matches the provider.
            startBlink();
            this.currentColor = colorInactive;
            if (StringUtils.equalsIgnoreCaseNullSafe(point.getName(), "gps")) {
                this.iconView.setImageDrawable(this.gpsInactiveIcon);
            } else if (StringUtils.equalsIgnoreCaseNullSafe(point.getName(), "network")) {
                this.iconView.setImageDrawable(this.networkInactiveIcon);
            } else {
                this.iconView.setImageDrawable(this.gpsInactiveIcon);
            }
        }
    }

    private void showStatus(boolean waiting) {
        // Waiting leaves the image to the blink toggles; if a timer already runs, the current
        // phase is kept.
        if (waiting) {
            this.currentColor = colorInactive;
            startBlink();
            return;
        }
        stopBlink();
        this.currentColor = Color.BLACK;
        this.iconView.setImageResource(this.disabledIconRes);
    }

    // blinks the icon while no usable fix is available
    private void startBlink() {
        if (this.blinkTimer == null) {
            LocationBlinkTask blinkTask = new LocationBlinkTask(this);
            // Set to false so the next toggle turns it to true and shows the icon at once, before
            // the first timer period.
            this.blinkOn = false;
            toggleBlink();
            this.blinkTimer = new Timer("TTF_Timer");
            // First toggle after 450 ms, then every 450 ms, so a full on-off cycle takes 900 ms.
            this.blinkTimer.schedule(blinkTask, 450L, 450L);
        }
    }

    private void stopBlink() {
        if (this.blinkTimer != null) {
            // A cancelled Timer cannot be reused, so a new one is created on the next startBlink.
            this.blinkTimer.cancel();
            this.blinkTimer = null;
        }
    }

    final void toggleBlink() {
        // The on phase shows the inactive icon for the requested source type (network, otherwise
        // gps) and the off phase clears the image, which gives the blink.
        this.blinkOn = !this.blinkOn;
        if (this.blinkOn) {
            if (this.locationState.isRequestedSource("network")) {
                this.iconView.setImageDrawable(this.networkInactiveIcon);
            } else {
                this.iconView.setImageDrawable(this.gpsInactiveIcon);
            }
        } else {
            this.iconView.setImageDrawable(null);
        }
    }

    @Override
    public void onEvent(EventSource2 source, EventArgs args) {
        if (source == this.listeners.onFixChanged) {
            // A fix event always counts as waiting, so a null fix makes the icon blink rather than
            // showing it as disabled.
            showFix(true, args.getValue(NamedPoint.class));
        } else if (source == this.listeners.onStateChanged) {
            updateIcon();
        }
    }
}
