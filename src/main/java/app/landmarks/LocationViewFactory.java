/*
 * Supplies the three location views for a side panel slot: the status icon, the coordinate text
 * and the clock text. A new item is built on each call, so every caller gets its own listeners and
 * its own timer.
 */
package app.landmarks;

public class LocationViewFactory implements FieldSet {
    private final UiContext context;
    private final GeolocationManager model;

    public LocationViewFactory(CoreBuilder coreBuilder, NavigationManager navigation) {
        this.context = coreBuilder.getUiContext();
        this.model = navigation.getDashboard();
    }

    @Override
    public ViewItem getPrimary() {
        // The caller must call finish on the returned item to stop its blink timer and listeners.
        return new LocationIconBinder(this.context, this.model);
    }

    @Override
    public ViewItem getSecondary() {
        return new LocationTextBinder(this.context, this.model);
    }

    @Override
    public ViewItem getTertiary() {
        return new LocationTextItem(this.context);
    }

    @Override
    public int getPriority() {
        // Priority 0 for this field set.
        return 0;
    }

    @Override
    public void finish() {
    }
}
