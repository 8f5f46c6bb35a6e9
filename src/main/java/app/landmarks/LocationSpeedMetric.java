package app.landmarks;

/**
 * Displays location speed.
 */
public class LocationSpeedMetric  extends LocationFieldBase {
    /**
     * Datafield identifier from strings.
     */
    public static final int LOCATION_SPEED_TYPE = StringUtils.packChars("LSPD");

    /**
     * Gets the label for this field.
     * @return label
     */
    public static CharSequence getLabel() {
        // The speed unit comes from the session on every call. The label has no in-motion or total
        // qualifier.
        return Compat.fromHtml(ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_speed)
                + " <small>(" + AppEnvironment.session.getUnits().getSpeedUnit() + ")</small>");
    }

    /**
     * Create field according to settings.
     * @param gridLayout parent layout
     * @param layout layout ids
     * @param locationService location service
     */
    public LocationSpeedMetric(final FieldGridLayout gridLayout, final int[] layout,
                final LocationService locationService) {
        super(gridLayout, layout, locationService);
        fieldView.setTitle_UIT(StringResourceIds.atk_metadata_statistics_speed);
    }

    @Override
    public int getId() {
        return LOCATION_SPEED_TYPE;
    }

    /**
     * Text is set on every fix; there is no separate branch for a fix that lacks the value.
     */
    @Override
    protected void updateValue(final NamedPoint location) {
        setText(AppEnvironment.session.getUnits().formatSpeed(location.getSpeed()));
    }
}
