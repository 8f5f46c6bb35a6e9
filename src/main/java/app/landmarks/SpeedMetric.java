package app.landmarks;

/**
 * Displays speed in motion.
 */
public class SpeedMetric extends LocationFieldItem {
    /**
     * Datafield identifier from strings.
     */
    public static final int SPEED_TYPE = StringUtils.packChars("DSPD");

    /**
     * Gets the label for this field.
     * @return label
     */
    public static CharSequence getLabel() {
        return Compat.fromHtml(
                ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_speed)
                + " <small>("
                + ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_in_motion)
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
    public SpeedMetric(final FieldGridLayout gridLayout, final int[] layout,
            final ProgressDataHandler geoManager) {
        super(gridLayout, layout, geoManager);
        // No-break spaces around the middle dot keep the separator attached to both words, so the
        // title cannot wrap at it.
        fieldView.setTitle_UIT(
                ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_speed)
                + "\u00A0\u00B7\u00A0"
                + ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_in_motion));
    }

    @Override
    public int getId() {
        return SPEED_TYPE;
    }

    /**
     * Shows the speed held in the statistics result. TotalSpeedMetric instead passes distance and
     * total time. Null data only calls refresh().
     */
    @Override
    public void updateValue(final FilterResult data) {
        if (data != null) {
            setText(AppEnvironment.session.getUnits().formatSpeed(data.getSpeed()));
        } else {
            refresh();
        }
    }
}
