package app.landmarks;

/**
 * Displays elevation gain.
 */
public class ElevationGainMetric extends LocationFieldItem {
    /**
     * Datafield identifier from strings.
     */
    public static final int ELEVATION_GAIN_TYPE = StringUtils.packChars("DGAI");

    /**
     * Gets the label for this field.
     * @return label
     */
    public static CharSequence getLabel() {
        // The unit is read from the session on every call, so the label follows the current unit
        // setting.
        return Compat.fromHtml(
                ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_elevations_gain)
                + " <small>("
                + AppEnvironment.session.getUnits().getElevationUnit()
                + ")</small>");
    }

    /**
     * Create field according to settings.
     * @param gridLayout parent layout
     * @param layout layout ids
     * @param geoManager statistics data handler
     */
    public ElevationGainMetric(final FieldGridLayout gridLayout, final int[] layout,
            final ProgressDataHandler geoManager) {
        super(gridLayout, layout, geoManager);
        fieldView.setTitle_UIT(StringResourceIds.atk_metadata_statistics_elevations_gain);
    }

    @Override
    public int getId() {
        return ELEVATION_GAIN_TYPE;
    }

    /**
     * With no data this only calls refresh() and sets no text. LengthMetric differs here, because
     * it falls back to a formatted zero.
     */
    @Override
    public void updateValue(final FilterResult data) {
        if (data != null) {
            setText(AppEnvironment.session.getUnits().formatElevationGain(data.getTotalGain()));
        } else {
            refresh();
        }
    }
}
