package app.landmarks;

/**
 * Satellites item model.
 */
public class SatellitesField extends AbstractSideItemModel implements EventListener {
    /**
     * Datafield identifier from strings.
     */
    public static final int SATELLITES_TYPE = StringUtils.packChars("CSAT");

    /**
     * True if listeners have been added.
     */
    private boolean started;

    /**
     * UI view.
     */
    private final ValueUnitView view;

    /**
     * Event source.
     */
    private final LocationEvents source;

    /**
     * Create field according to settings.
     * @param gridLayout parent layout
     * @param layout layout ids
     * @param locationService location manager
     */
    public SatellitesField(final FieldGridLayout gridLayout, final int[] layout, final LocationService locationService) {
        // The view is created here and handed to the base class, which keeps it as info; the next
        // line casts it back for value and unit updates.
        super(new ValueUnitView(gridLayout.getContext(), layout));
        started = false;
        view = (ValueUnitView) info;
        view.setTitle_UIT(StringResourceIds.atk_metadata_location_satellites);
        source = locationService.getSourceEvents();
    }

    /**
     * Get field label.
     * @return label
     */
    public static CharSequence getTitle() {
        return ResourceStrings.getString(StringResourceIds.atk_metadata_location_satellites);
    }

    /**
     * Starts the field. It shows zero until the first event arrives, then subscribes once, and the
     * started flag stops repeated calls from adding the listener twice.
     */
    @Override
    public void dispose() {
        view.setDataText_UIT("0");
        if (!started) {
            started = true;
            source.onGnssSatellitesChanged.addListener(this);
        }
    }

    /**
     * Unsubscribes only when subscribed, so a second call, or a call before starting, does
     * nothing.
     */
    @Override
    public void finish() {
        if (started) {
            started = false;
            source.onGnssSatellitesChanged.removeListener(this);
        }
    }

    @Override
    public int getId() {
        return SATELLITES_TYPE;
    }

    /**
     * Update display.
     * @param sample sample
     */
    private void updateFromSample(final ProgressState sample) {
        // The total count goes into the units slot and the positive count into the value slot, so
        // the field reads as one count against the other.
        view.setUnits_UIT(sample.getTotalCount() + "");
        view.setDataText_UIT(sample.getPositiveCount() + "");
        info.refresh();
    }

    @Override
    public void onEvent(final EventSource2 source, final EventArgs args) {
        // Only the satellites-changed event of the location source is handled; any other source is
        // ignored.
        if (source == this.source.onGnssSatellitesChanged) {
            updateFromSample(args.get(ProgressState.class));

        }
    }

}
