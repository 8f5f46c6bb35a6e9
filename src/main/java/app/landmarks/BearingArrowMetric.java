/*
 * Shows the direction from the current position to the target as an arrow in a DirectionFieldView.
 * The base class hands the position and target to showValues. When the position is a NamedPoint
 * with a heading, the angle is relative to that heading; otherwise it is the bearing from the
 * session's north reference.
 */
package app.landmarks;

/**
 * Displays bearing towards target.
 */
public class BearingArrowMetric extends LocationSpeedField {
    /**
     * Datafield identifier from strings.
     */
    public static final int BEARING_ARROW_TYPE = StringUtils.packChars("TBRA");

    /**
     * Custom view.
     */
    private final DirectionFieldView bearingView;

    /**
     * Gets the label for this field.
     * @return label
     */
    public static CharSequence getLabel() {
        return Compat.fromHtml(
                ResourceStrings.getString(StringResourceIds.atk_metadata_location_bearing)
                + " <small>("
                + ResourceStrings.getString(StringResourceIds.settings_display_heading_arrow)
                + ")</small>");
    }

    /**
     * @param ctx context
     * @param gridLayout parent layout
     * @param layout layout ids
     * @param plugin plugin
     * @param geoManager location manager
     */
    public BearingArrowMetric(final UiContext ctx, final FieldGridLayout gridLayout, final int[] layout,
            final LandmarksPlugin plugin, final GeolocationManager geoManager) {
        super(ctx, new DirectionFieldView(gridLayout.getContext(), layout, ArrowView.BEARING_COLOR), plugin, geoManager);
        // info holds the DirectionFieldView passed to the base constructor just above, so this
        // cast matches it.
        bearingView = (DirectionFieldView) info;
        bearingView.setTitle_UIT(StringResourceIds.landmarks_explorer_name_target);
    }

    @Override
    public int getId() {
        return BEARING_ARROW_TYPE;
    }

    @Override
    protected void showValues(final AltitudePoint fromPosition, final AltitudePoint target) {
        if (target != null) {
            float bearing;
            if (fromPosition instanceof NamedPoint) {
                final NamedPoint location = (NamedPoint)fromPosition;
                if (location.hasHeading()) {
                    // The raw difference goes to the arrow without normalising into 0..360. For
                    // example, target bearing 30 with heading 350 gives -320.
                    bearing = (float) (GeoUtils.initialBearing(location, target) - location.getHeading());
                } else {
                    // Without a heading there is nothing to be relative to, so the
                    // north-referenced bearing is used.
                    bearing = (float)AppEnvironment.session.getRefNorth().bearingBetween(fromPosition, target);
                }
            } else {
                bearing = (float)AppEnvironment.session.getRefNorth().bearingBetween(fromPosition, target);
            }
            bearingView.setDirection_UIT(bearing);
        } else {
            // With no target the arrow is cleared instead of keeping a stale direction.
            bearingView.reset();
        }
    }
}
