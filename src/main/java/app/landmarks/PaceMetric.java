package app.landmarks;

/**
 * Displays pace in motion.
 */
public class PaceMetric extends LocationFieldItem {
    /**
     * Datafield identifier from strings.
     */
    public static final int PACE_TYPE = StringUtils.packChars("DPCE");

    /**
     * Gets the label for this field.
     * @return label
     */
    public static CharSequence getLabel() {
        // The label marks the value as in motion, and the pace unit is read from the session on
        // every call.
        return Compat.fromHtml(
                ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_pace)
                + " <small>("
                + ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_in_motion)
                + ", "
                + AppEnvironment.session.getUnits().getPaceUnit()
                + ")</small>");
    }

    /**
     * Create field according to settings.
     * @param gridLayout parent layout
     * @param layout layout ids
     * @param geoManager statistics data handler
     */
    public PaceMetric(final FieldGridLayout gridLayout, final int[] layout,
            final ProgressDataHandler geoManager) {
        super(gridLayout, layout, geoManager);
        fieldView.setTitle_UIT(StringResourceIds.atk_metadata_statistics_pace);
    }

    @Override
    public int getId() {
        return PACE_TYPE;
    }

    /**
     * Pace is formatted from the speed in the statistics result using the session time format, so
     * this field and SpeedMetric share one source value. Null data only calls refresh().
     */
    @Override
    public void updateValue(final FilterResult data) {
        if (data != null) {
            setText(AppEnvironment.session.getUnits().formatPace(
                    AppEnvironment.session.getTimeFormat(),
                    data.getSpeed()));
        } else {
            refresh();
        }
    }
}
