package app.landmarks;

/**
 * Displays total average speed.
 */
public class TotalSpeedMetric extends LocationFieldItem {
    /**
     * Datafield identifier from strings.
     */
    public static final int TOTAL_SPEED_TYPE = StringUtils.packChars("DSPT");

    /**
     * Gets the label for this field.
     * @return label
     */
    public static CharSequence getLabel() {
        return Compat.fromHtml(
                ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_speed)
                + " <small>("
                + ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_total)
                + ", "
                + AppEnvironment.session.getUnits().getSpeedUnit()
                + ")</small>");
    }

    /**
     * Create field according to settings.
     * @param gridLayout parent layout
     * @param layout layout ids
     * @param geoManager statistics data handler
     */
    public TotalSpeedMetric(final FieldGridLayout gridLayout, final int[] layout,
            final ProgressDataHandler geoManager) {
        super(gridLayout, layout, geoManager);
        // Uses the same no-break space and middle dot separator as the other combined titles.
        fieldView.setTitle_UIT(
                ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_speed)
                + "\u00A0\u00B7\u00A0"
                + ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_total));
    }

    @Override
    public int getId() {
        return TOTAL_SPEED_TYPE;
    }

    /**
     * Passes distance and total time rather than the in-motion speed, so time spent stopped is
     * included in the average. Null data only calls refresh() and sets no text.
     */
    @Override
    public void updateValue(final FilterResult data) {
        if (data != null) {
            setText(AppEnvironment.session.getUnits().formatAverageSpeed(
                    data.getTotalDistance(),
                    data.getTotalTime()));
        } else {
            refresh();
        }
    }
}
