package app.landmarks;

/**
 * Displays elevation loss.
 */
public class ElevationLossMetric extends LocationFieldItem {
    /**
     * Datafield identifier from strings.
     */
    public static final int ELEVATION_LOSS_TYPE = StringUtils.packChars("DLOS");

    /**
     * Gets the label for this field.
     * @return label
     */
    public static CharSequence getLabel() {
        // The unit comes from the session at call time, so the label tracks the current elevation
        // unit.
        return Compat.fromHtml(
                ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_elevations_loss)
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
    public ElevationLossMetric(final FieldGridLayout gridLayout, final int[] layout,
            final ProgressDataHandler geoManager) {
        super(gridLayout, layout, geoManager);
        fieldView.setTitle_UIT(StringResourceIds.atk_metadata_statistics_elevations_loss);
    }

    @Override
    public int getId() {
        return ELEVATION_LOSS_TYPE;
    }

    /**
     * Shows the formatted loss when data exists. With null data only refresh() runs and no new
     * text is set.
     */
    @Override
    public void updateValue(final FilterResult data) {
        if (data != null) {
            setText(AppEnvironment.session.getUnits().formatElevationLoss(data.getTotalLoss()));
        } else {
            refresh();
        }
    }
}
