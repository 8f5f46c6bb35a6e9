/*
 * Base for side fields that show progress statistics. dispose writes the current done-so-far stats
 * and then subscribes to filter changes on the progress handler, and finish unsubscribes. Each
 * filter change recomputes the value from the source's done-so-far stats and refreshes the view.
 */
package app.landmarks;

public abstract class LocationFieldItem extends AbstractSideItemModel implements ProgressFilterChangeListener {
    /**
     * Set after the superclass constructor has stored the ValueUnitView as info.
     */
    protected final ValueUnitView fieldView = ((ValueUnitView) this.info);
    private final ProgressDataHandler settings;

    public LocationFieldItem(FieldGridLayout parent, int[] rect, ProgressDataHandler settings) {
        super(new ValueUnitView(parent.getContext(), rect));
        this.settings = settings;
    }

    @Override
    public void dispose() {
        super.dispose();
        refresh();
        // The initial value is written before the listener is added, so the field shows data even
        // if no filter change ever arrives.
        updateValue(this.settings.getDoneSoFarStats());
        this.settings.addFilterChangeListener(this);
    }

    @Override
    public void finish() {
        // The listener is removed before base teardown so no update reaches a finished field.
        this.settings.removeFilterChangeListener(this);
        super.finish();
    }

    protected void refresh() {
        this.fieldView.clearValues();
    }

    protected boolean setText(String text) {
        return this.fieldView.setText(text);
    }

    @Override
    public void onFilterChanged(ProgressDataHandler source, boolean goingUp) {
        // Reads the stats from the handler that raised the event, which is the same handler this
        // field subscribed to.
        updateValue(source.getDoneSoFarStats());
        this.fieldView.refresh();
    }

    /**
     * Implementations write the value from the stats; they must handle the object returned by
     * getDoneSoFarStats as given.
     */
    protected abstract void updateValue(FilterResult filterResult);
}
