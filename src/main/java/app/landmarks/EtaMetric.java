package app.landmarks;

/**
 * Displays estimated time of arrival.
 */
public class EtaMetric extends DistanceField {
    /**
     * Datafield identifier from strings.
     */
    public static final int ETA_TYPE = StringUtils.packChars("TETA");

    /**
     * Get field label.
     * @return label
     */
    public static CharSequence getLabel() {
        return Compat.fromHtml(ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_eta)
                + " <small>(" + AppEnvironment.session.getUnits().getTimeUnit() + ")</small>");
    }

    /**
     * @param ctx context
     * @param gridLayout parent layout
     * @param layout layout ids
     * @param plugin plugin
     * @param geoManager location manager
     */
    public EtaMetric(final UiContext ctx, final FieldGridLayout gridLayout, final int[] layout,
            final LandmarksPlugin plugin, final GeolocationManager geoManager) {
        super(ctx, gridLayout, layout, plugin, geoManager);
        fieldView.setTitle_UIT(StringResourceIds.atk_metadata_statistics_eta);
    }

    @Override
    public int getId() {
        return ETA_TYPE;
    }

    /**
     * Below the minimum speed the result is null. Spaces in the formatted arrival time become
     * narrow no-break spaces so the time cannot wrap.
     */
    @Override
    protected String formatValue(final double pathDistance) {
        String value = null;
        final double speed = currentSpeed();
        if (speed >= 0.02777777777777778) {
            value = StringUtils.replaceText(
                    EtaFormat.formatEtaTime(pathDistance, speed),
                    " ",
                    "\u202f");
        }
        return value;
    }
}
