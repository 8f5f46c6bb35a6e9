package app.landmarks;

/**
 * Displays location altitude.
 */
public class LocationElevationMetric extends LocationFieldBase {
    /**
     * Datafield identifier from strings.
     */
    public static final int LOCATION_ELEVATION_TYPE = StringUtils.packChars("LELE");

    /**
     * Gets the label for this field.
     * @return label
     */
    public static CharSequence getLabel() {
        // Uses the elevation unit from the session, read on every call, so the label follows unit
        // changes.
        return Compat.fromHtml(
                ResourceStrings.getString(StringResourceIds.atk_metadata_location_elevation) +
                " <small>("
                + AppEnvironment.session.getUnits().getElevationUnit()
                + ")</small>");
    }

    /**
     * Create field according to settings.
     * @param gridLayout parent layout
     * @param layout layout ids
     * @param locationService location service
     */
    public LocationElevationMetric(final FieldGridLayout gridLayout, final int[] layout,
                final LocationService locationService) {
        super(gridLayout, layout, locationService);
        fieldView.setTitle_UIT(StringResourceIds.atk_metadata_location_elevation);
    }

    @Override
    public int getId() {
        return LOCATION_ELEVATION_TYPE;
    }

    /**
     * Shows altitude only when the fix has one. A fix without altitude sets no text and only calls
     * refresh().
     */
    @Override
    protected void updateValue(final NamedPoint location) {
        if (location.hasAltitude()) {
            setText(AppEnvironment.session.getUnits().formatAltitude(location.getAltitude()));
        } else {
            refresh();
        }
    }
}
