package app.landmarks;

/**
 * Displays length on path.
 */
public class LengthMetric extends LocationFieldItem {
    /**
     * Datafield identifier from strings.
     */
    public static final int LENGTH_TYPE = StringUtils.packChars("DDST");

    /**
     * Gets the label for this field.
     * @return label
     */
    public static CharSequence getLabel() {
        // The small suffix lists both the main length unit and the alternate length unit from the
        // session, read at call time.
        return Compat.fromHtml(
                ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_length)
                + " <small>("
                + AppEnvironment.session.getUnits().getLengthUnit()
                + ", "
                + AppEnvironment.session.getUnits().getLengthUnitAlt()
                + ")</small>");
    }

    /**
     * Create field according to settings.
     * @param gridLayout parent layout
     * @param layout layout ids
     * @param geoManager statistics data handler
     */
    public LengthMetric(final FieldGridLayout gridLayout, final int[] layout,
            final ProgressDataHandler geoManager) {
        super(gridLayout, layout, geoManager);
        fieldView.setTitle_UIT(StringResourceIds.atk_metadata_statistics_length);
    }

    @Override
    public int getId() {
        return LENGTH_TYPE;
    }

    @Override
    public void updateValue(final FilterResult data) {
        // Unlike the other statistics fields, missing data shows a formatted 0.0 distance instead
        // of only refreshing. The distance is widened to double for formatDistance.
        if (data != null) {
            setText(AppEnvironment.session.getUnits().formatDistance((double) data.getTotalDistance()));
        } else {
            setText(AppEnvironment.session.getUnits().formatDistance(0.0));
        }
    }
}
