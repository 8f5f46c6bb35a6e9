package app.landmarks;

/**
 * Displays location heading as arrow.
 */
public class HeadingArrowMetric extends LocationValueField implements EventListener {
    /**
     * Datafield identifier from strings.
     */
    public static final int HEADING_ARROW_TYPE = StringUtils.packChars("LHDA");

    /**
     * Custom view.
     */
    private final DirectionFieldView headingView;

    /**
     * Gets the label for this field.
     * @return label
     */
    public static CharSequence getLabel() {
        return Compat.fromHtml(ResourceStrings.getString(StringResourceIds.atk_metadata_location_heading) +
                " <small>(" + ResourceStrings.getString(StringResourceIds.settings_display_heading_arrow) + ")</small>");
    }

    /**
     * Create field according to settings.
     * @param gridLayout parent layout
     * @param layout layout ids
     * @param locationService location service
     */
    public HeadingArrowMetric(final FieldGridLayout gridLayout, final int[] layout,
            final LocationService locationService) {
        // The arrow view is built with the heading color. The base class keeps it as info, and the
        // next line casts it back for direction updates.
        super(new DirectionFieldView(
                gridLayout.getContext(), layout, ArrowView.HEADING_COLOR), locationService);
        headingView = (DirectionFieldView) info;
        headingView.setTitle_UIT(StringResourceIds.atk_metadata_location_heading);
    }

    @Override
    public int getId() {
        return HEADING_ARROW_TYPE;
    }

    /**
     * The arrow turns by the heading deviation computed by the session geodesy, narrowed to float.
     * Without a heading, the view decides through resetIfExpired whether to clear.
     */
    @Override
    protected void updateValue(final NamedPoint location) {
        if (location.hasHeading()) {
            final float deviation = (float)AppEnvironment.session.getRefNorth().offsetAlong(location, location.getHeading());
            headingView.setDirection_UIT(deviation);
        } else {
            headingView.resetIfExpired();
        }
    }

}
