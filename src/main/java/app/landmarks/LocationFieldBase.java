/*
 * Base for side fields that show a location value in a value-and-unit view, and clears that view
 * before base setup runs.
 */
package app.landmarks;

public abstract class LocationFieldBase extends LocationValueField {
    /**
     * Field initializers run after the superclass constructor, so info already holds the
     * ValueUnitView built in the constructor call.
     */
    protected final ValueUnitView fieldView = ((ValueUnitView) this.info);

    public LocationFieldBase(FieldGridLayout parent, int[] rect, LocationService locationService) {
        super(new ValueUnitView(parent.getContext(), rect), locationService);
    }

    @Override
    public void dispose() {
        // The values are cleared before the base dispose registers for fixes and may write the
        // last fix, so stale text never overwrites a fresh value.
        refresh();
        super.dispose();
    }

    protected void refresh() {
        this.fieldView.clearValues();
    }

    protected boolean setText(String value) {
        return this.fieldView.setText(value);
    }
}
