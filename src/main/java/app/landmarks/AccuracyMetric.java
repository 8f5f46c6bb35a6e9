package app.landmarks;

/**
 * Displays location accuracy.
 */
public class AccuracyMetric extends LocationFieldBase {
    /**
     * Datafield identifier from strings.
     */
    public static final int ACCURACY_TYPE = StringUtils.packChars("LACC");

    /**
     * Gets the label for this field.
     * @return label
     */
    public static CharSequence getLabel() {
        // Accuracy is labelled in the session length unit, not the elevation unit.
        return Compat.fromHtml(
                ResourceStrings.getString(StringResourceIds.atk_metadata_location_accuracy) +
                " <small>("
                + AppEnvironment.session.getUnits().getLengthUnit()
                + ")</small>");
    }

    /**
     * Create field according to settings.
     * @param gridLayout parent layout
     * @param layout layout ids
     * @param locationService location service
     */
    public AccuracyMetric(final FieldGridLayout gridLayout, final int[] layout,
                final LocationService locationService) {
        super(gridLayout, layout, locationService);
        fieldView.setTitle_UIT(StringResourceIds.atk_metadata_location_accuracy);
    }

    @Override
    public int getId() {
        return ACCURACY_TYPE;
    }

    /**
     * The plus-minus sign is added only when the fix reports an accuracy. Otherwise no text is set
     * and only refresh() runs.
     */
    @Override
    protected void updateValue(final NamedPoint location) {
        // The fix's accuracy is kept as its quality, as the location details show it.
        if (location.hasQuality()) {
            setText("\u00b1" + AppEnvironment.session.getUnits().formatAccuracy(location.getQuality()));
        } else {
            refresh();
        }
    }
}
