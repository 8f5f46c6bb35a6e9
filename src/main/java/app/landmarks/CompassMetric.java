package app.landmarks;

/**
 * Displays the north direction as arrow.
 */
public class CompassMetric extends LocationValueField implements EventListener {
    /**
     * Datafield identifier from strings.
     */
    public static final int COMPASS_TYPE = StringUtils.packChars("GHDG");

    /**
     * Custom view.
     */
    private final DirectionFieldView compassView;

    /**
     * Gets the label for this field.
     * @return label
     */
    public static CharSequence getLabel() {
        return Compat.fromHtml(AppEnvironment.session.getRefNorth().getLabel() +
                " <small>(" + ResourceStrings.getString(StringResourceIds.settings_display_heading_arrow) + ")</small>");
    }

    /**
     * Create field according to settings.
     * @param gridLayout parent layout
     * @param layout layout ids
     * @param locationService location service
     */
    public CompassMetric(final FieldGridLayout gridLayout, final int[] layout,
                final LocationService locationService) {
        // The view uses the north color and a fixed title of "N". The base class keeps it as info,
        // and the next line casts it back.
        super(new DirectionFieldView(gridLayout.getContext(), layout, ArrowView.NORTH_COLOR), locationService);
        compassView = (DirectionFieldView) info;
        compassView.setTitle_UIT("N");
    }

    @Override
    public int getId() {
        return COMPASS_TYPE;
    }

    /**
     * Uses the same deviation as HeadingArrowMetric but negated, so this arrow turns the opposite
     * way to the heading arrow. Without a heading, resetIfExpired decides whether to clear.
     */
    @Override
    protected void updateValue(final NamedPoint location) {
        if (location.hasHeading()) {
            final float deviation = (float)AppEnvironment.session.getRefNorth().offsetAlong(location, location.getHeading());
            compassView.setDirection_UIT(-deviation);
        } else {
            compassView.resetIfExpired();
        }
    }
}
