/*
 * Shows the current fix as formatted coordinate text in an auto-sized label of at most two lines.
 * Source-state events decide between the coordinates, a please-wait text and a not-active text;
 * fix events format the new point directly. The attached flag makes activate and finish safe to
 * call more than once without double registration.
 */
package app.landmarks;

import android.view.View;

public class LocationTextBinder implements ViewItem, EventListener {
    private boolean attached = false;
    private final LocationService locationState;
    private final LocationEvents listeners;
    private final AutoSizeTextView textView;

    public LocationTextBinder(UiContext uiContext, GeolocationManager manager) {
        this.locationState = manager.getProvider();
        this.listeners = this.locationState.getSourceEvents();
        this.textView = (AutoSizeTextView) Services.getRegistry().setPadding((View) new AutoSizeTextView(uiContext.getContext()), 8, 2, 8, 2);
        // Two lines fit the split form produced in showFix.
        this.textView.setMaxLines(2);
        this.textView.setMaxTextSize(18);
        Services.getRegistry().setLabelStyle(this.textView, TextStyles.atk_text_primary_big);
        Services.getRegistry().clearBackground((View) this.textView);
        Services.getRegistry().setLabelGravity(this.textView, 19);
    }

    @Override
    public void activate() {
        if (!this.attached) {
            this.attached = true;
            this.listeners.onStateChanged.addListener(this);
            this.listeners.onFixChanged.addListener(this);
        }
        // Refreshes on every activate, even when already attached.
        updateDisplay();
    }

    @Override
    public void finish() {
        if (this.attached) {
            this.attached = false;
            this.listeners.onStateChanged.removeListener(this);
            this.listeners.onFixChanged.removeListener(this);
        }
    }

    @Override
    public View getView() {
        return this.textView;
    }

    private void updateDisplay() {
        if (this.locationState.isRequestedSourceActive()) {
            // An active source with no fix yet shows the waiting text.
            NamedPoint point = this.locationState.getLastFix();
            if (point != null) {
                showFix(point);
            } else {
                showPlaceholder(true);
            }
        } else {
            showPlaceholder(false);
        }
    }

    private void showFix(NamedPoint point) {
        // The full formatted text is shown when it does not split; only the split form uses the
        // text with double spaces collapsed.
        String text = AppEnvironment.session.getCoordinateSystem().formatPoint(point);
        String collapsed = StringUtils.replaceAllRepeatedly(text, "  ", " ");
        // 32 is the space character.
        int indexOf = collapsed.indexOf(32);
        // a text with exactly one space is split over two lines
        if (indexOf <= 0 || indexOf != collapsed.lastIndexOf(32)) {
            this.textView.setText_UIT(text);
            return;
        }
        AutoSizeTextView autoSizeTextView = this.textView;
        StringBuilder append = new StringBuilder(String.valueOf(collapsed.substring(0, indexOf))).append("\n");
        indexOf++;
        autoSizeTextView.setText_UIT(append.append(collapsed.substring(indexOf)).toString());
    }

    /**
     * Both texts are upper-cased; the waiting text gets an ellipsis from the resource helper.
     */
    private void showPlaceholder(boolean waiting) {
        if (waiting) {
            this.textView.setText_UIT(StringUtils.upperCase(ResourceStrings.getStringWithEllipsis(StringResourceIds.core_toolkit_please_wait)));
        } else {
            this.textView.setText_UIT(StringUtils.upperCase(ResourceStrings.getString(StringResourceIds.geolocation_state_not_active)));
        }
    }

    @Override
    public void onEvent(EventSource2 source, EventArgs args) {
        if (source == this.listeners.onFixChanged) {
            // Uses the fix from the event instead of asking the service again.
            showFix(args.getValue(NamedPoint.class));
        } else if (source == this.listeners.onStateChanged) {
            updateDisplay();
        }
    }
}
