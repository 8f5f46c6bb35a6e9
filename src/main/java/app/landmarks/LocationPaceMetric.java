package app.landmarks;

/**
 * Displays location pace.
 */
public class LocationPaceMetric extends LocationFieldBase {
    /**
     * Datafield identifier from strings.
     */
    public static final int LOCATION_PACE_TYPE = StringUtils.packChars("LPCE");

    /**
     * Gets the label for this field.
     * @return label
     */
    public static CharSequence getLabel() {
        // The pace unit is taken from the session at call time. Unlike PaceMetric, the label has
        // no in-motion qualifier.
        return Compat.fromHtml(ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_pace)
                + " <small>(" + AppEnvironment.session.getUnits().getPaceUnit() + ")</small>");
    }

    /**
     * Create field according to settings.
     * @param gridLayout parent layout
     * @param layout layout ids
     * @param locationService location service
     */
    public LocationPaceMetric(final FieldGridLayout gridLayout, final int[] layout,
                final LocationService locationService) {
        super(gridLayout, layout, locationService);
        fieldView.setTitle_UIT(StringResourceIds.atk_metadata_statistics_pace);
    }

    @Override
    public int getId() {
        return LOCATION_PACE_TYPE;
    }

    /**
     * Writes text on every fix with no check for missing values, using the session time format.
     */
    @Override
    protected void updateValue(final NamedPoint location) {
        setText(AppEnvironment.session.getUnits().formatPace(
                AppEnvironment.session.getTimeFormat(),
                location.getSpeed()));
    }
}
