package app.landmarks;

/**
 * Displays location heading using degrees.
 */
public class HeadingDegreesMetric extends LocationFieldBase {
    /**
     * Datafield identifier from strings.
     */
    public static final int LOCATION_HEADING_TYPE = StringUtils.packChars("LHDG");

    /**
     * Gets the label for this field.
     * @return label
     */
    public static CharSequence getLabel() {
        return Compat.fromHtml(
                ResourceStrings.getString(StringResourceIds.atk_metadata_location_heading)
                + " <small>("
                + AppEnvironment.session.getBearing().getSymbol()
                + ")</small>");
    }

    /**
     * Create field according to settings.
     * @param gridLayout parent layout
     * @param layout layout ids
     * @param locationService location service
     */
    public HeadingDegreesMetric(final FieldGridLayout gridLayout, final int[] layout,
                final LocationService locationService) {
        super(gridLayout, layout, locationService);
        fieldView.setTitle_UIT(StringResourceIds.atk_metadata_location_heading);
    }

    @Override
    public int getId() {
        return LOCATION_HEADING_TYPE;
    }

    /**
     * A fix without a heading changes nothing, so the last bearing text stays on screen. The unit
     * is set on every update, so a change to the bearing setting shows at once.
     */
    @Override
    protected void updateValue(final NamedPoint location) {
        if (location.hasHeading()) {
            final float deviation = (float)AppEnvironment.session.getRefNorth().offsetAlong(location, location.getHeading());
            fieldView.setUnits_UIT(AppEnvironment.session.getBearing().getSymbol());
            fieldView.setDataText_UIT(AppEnvironment.session.getBearing().formatWithSymbol(
                    deviation, false));
        }
    }
}
