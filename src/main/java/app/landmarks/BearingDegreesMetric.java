package app.landmarks;

/**
 * Displays bearing towards target.
 */
public class BearingDegreesMetric extends LocationLayoutField {
    /**
     * Datafield identifier from strings.
     */
    public static final int BEARING_DEGREES_TYPE = StringUtils.packChars("TBRD");

    /**
     * Gets the label for this field.
     * @return label
     */
    public static CharSequence getLabel() {
        return Compat.fromHtml(
                ResourceStrings.getString(StringResourceIds.atk_metadata_location_bearing)
                + " <small>(" + AppEnvironment.session.getBearing().getSymbol() + ")</small>");
    }

    /**
     * @param ctx context
     * @param gridLayout parent layout
     * @param layout layout ids
     * @param plugin plugin
     * @param geoManager location manager
     */
    public BearingDegreesMetric(final UiContext ctx, final FieldGridLayout gridLayout, final int[] layout,
            final LandmarksPlugin plugin, final GeolocationManager geoManager) {
        super(ctx, gridLayout, layout, plugin, geoManager);
        fieldView.setTitle_UIT(StringResourceIds.landmarks_explorer_name_target);
    }

    @Override
    public int getId() {
        return BEARING_DEGREES_TYPE;
    }

    /**
     * Chooses the bearing the same way as BearingArrowMetric: relative to the heading when the fix
     * has one, otherwise from the session geodesy. The result is then written as text with the
     * current bearing unit.
     */
    @Override
    protected void showValues(final AltitudePoint fromPosition, final AltitudePoint target) {
        if (target != null) {
            float bearing;
            if (fromPosition instanceof NamedPoint) {
                final NamedPoint location = (NamedPoint)fromPosition;
                if (location.hasHeading()) {
                    // The difference is normalised into 0..360. For example, bearing 10 with
                    // heading 350 gives 20, which is passed to formatWithSymbol.
                    bearing = AngleUnit.normalize360((float) (GeoUtils.initialBearing(location, target) - location.getHeading()));
                } else {
                    bearing = (float)AppEnvironment.session.getRefNorth().bearingBetween(fromPosition, target);
                }
            } else {
                bearing = (float)AppEnvironment.session.getRefNorth().bearingBetween(fromPosition, target);
            }
            fieldView.setUnits_UIT(AppEnvironment.session.getBearing().getSymbol());
            fieldView.setDataText_UIT(AppEnvironment.session.getBearing().formatWithSymbol(bearing, false));
        } else {
            // A null target clears both value and unit rather than leaving a stale bearing.
            fieldView.clearValues();
        }
    }
}
