package app.landmarks;

/**
 * Displays time in motion.
 */
public class MovingTimeMetric extends LocationFieldItem {
    /**
     * Datafield identifier from strings.
     */
    public static final int MOVING_TIME_TYPE = StringUtils.packChars("DTMV");

    /**
     * Gets the label for this field.
     * @return label
     */
    public static CharSequence getLabel() {
        // The label combines time, the in-motion qualifier and the session time unit, all read
        // when it is called.
        return Compat.fromHtml(
                ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_time)
                + " <small>("
                + ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_in_motion)
                + ", "
                + AppEnvironment.session.getUnits().getTimeUnit()
                + ")</small>");
    }

    /**
     * Create field according to settings.
     * @param gridLayout parent layout
     * @param layout layout ids
     * @param geoManager statistics data handler
     */
    public MovingTimeMetric(final FieldGridLayout gridLayout, final int[] layout,
            final ProgressDataHandler geoManager) {
        super(gridLayout, layout, geoManager);
        // The title joins the two words with no-break spaces around a middle dot, as the other
        // combined titles do.
        fieldView.setTitle_UIT(
                ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_time)
                + "\u00A0\u00B7\u00A0"
                + ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_in_motion));
    }

    @Override
    public int getId() {
        return MOVING_TIME_TYPE;
    }

    /**
     * Formats the moving time with the session time format. The stopped and total time fields do
     * the same with their own durations. Null data only calls refresh().
     */
    @Override
    public void updateValue(final FilterResult data) {
        if (data != null) {
            setText(AppEnvironment.session.getTimeFormat().formatTime(data.getMovingMs()));
        } else {
            refresh();
        }
    }
}
