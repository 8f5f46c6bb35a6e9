/*
 * Base for layout fields built on LocationSpeedField that show their value in a value-and-unit
 * view and clear it before the speed field's setup runs.
 */
package app.landmarks;

public abstract class LocationLayoutField extends LocationSpeedField {
    protected final ValueUnitView fieldView = ((ValueUnitView) this.info);

    public LocationLayoutField(UiContext context, FieldGridLayout parent, int[] rect, LandmarksPlugin plugin, GeolocationManager manager) {
        super(context, new ValueUnitView(parent.getContext(), rect), plugin, manager);
    }

    @Override
    public void dispose() {
        // Clearing first means the showFix pass inside the base dispose writes onto an empty view.
        this.fieldView.clearValues();
        super.dispose();
    }
}
