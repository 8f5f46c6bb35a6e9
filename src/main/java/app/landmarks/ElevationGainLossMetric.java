/*
 * Shows the total elevation gain and loss from a ProgressDataHandler's statistics in one field.
 * updateValue receives a FilterResult and puts the formatted gain in the data text and the
 * formatted loss in the units slot. Each value is passed through trimTitle first.
 */
package app.landmarks;

/**
 * Displays altitude change.
 */
public class ElevationGainLossMetric extends LocationFieldItem {
    /**
     * Datafield identifier from strings.
     */
    public static final int ELEVATION_GAIN_LOSS_TYPE = StringUtils.packChars("DGAL");

    /**
     * Gets the label for this field.
     * @return label
     */
    public static CharSequence getLabel() {
        return Compat.fromHtml(
                ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_elevations_gain)
                + "/"
                + ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_elevations_loss)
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
    public ElevationGainLossMetric(final FieldGridLayout gridLayout, final int[] layout,
            final ProgressDataHandler geoManager) {
        super(gridLayout, layout, geoManager);
        // The title joins the gain and loss names with a slash, in the same order as the values
        // are shown.
        info.setTitle_UIT(
                ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_elevations_gain)
                + "/"
                + ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_elevations_loss));
    }

    @Override
    public int getId() {
        return ELEVATION_GAIN_LOSS_TYPE;
    }

    @Override
    public void updateValue(final FilterResult data) {
        if (data != null) {
            fieldView.setDataText_UIT(trimTitle(
                    AppEnvironment.session.getUnits().formatElevationGain(data.getTotalGain())));
            // The units slot carries the loss value rather than a unit; the elevation unit appears
            // only in the label.
            fieldView.setUnits_UIT(trimTitle(
                    AppEnvironment.session.getUnits().formatElevationLoss(data.getTotalLoss())));
        } else {
            // With no statistics the field falls back to refresh instead of showing values.
            refresh();
        }
    }
}
