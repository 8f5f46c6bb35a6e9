/*
 * Base for side fields that show a value from location fixes. dispose subscribes to fix events at
 * priority 100 and writes the last fix if one exists; finish unsubscribes. Each fix event calls
 * updateValue and then refreshes the view, which subclasses implement and extend.
 */
package app.landmarks;

public abstract class LocationValueField extends AbstractSideItemModel implements EventListener {
    protected final LocationService locationState;
    protected final LocationEvents listeners;

    public LocationValueField(DataFieldView dataView, LocationService locationService) {
        super(dataView);
        this.locationState = locationService;
        this.listeners = this.locationState.getSourceEvents();
    }

    @Override
    public void dispose() {
        super.dispose();
        // Registered after base setup, so the field's view exists before any event arrives.
        this.listeners.onFixChanged.addListener((EventListener) this, 100);
        NamedPoint point = this.locationState.getLastFix();
        // With no fix yet, the view keeps whatever it showed until the first fix event.
        if (point != null) {
            updateValue(point);
        }
    }

    @Override
    public void finish() {
        super.finish();
        this.listeners.onFixChanged.removeListener(this);
    }

    @Override
    public void onEvent(EventSource2 source, EventArgs args) {
        if (source == this.listeners.onFixChanged) {
            // The event's point may differ from getLastFix at the moment the event is handled; the
            // event value is used.
            updateValue(args.getValue(NamedPoint.class));
            this.info.refresh();
        }
    }

    protected abstract void updateValue(NamedPoint namedPoint);
}
