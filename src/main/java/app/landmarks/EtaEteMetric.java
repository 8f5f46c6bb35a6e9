package app.landmarks;

/**
 * Displays estimated time of arrival and estimated time en route.
 */
public class EtaEteMetric extends DistanceField {
    /**
     * Datafield identifier from strings.
     */
    public static final int ETA_ETE_TYPE = StringUtils.packChars("TEST");

    /**
     * Get field label.
     * @return label
     */
    public static CharSequence getLabel() {
        return Compat.fromHtml(
                ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_eta)
                + "/"
                + ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_ete)
                + " <small>(" + AppEnvironment.session.getUnits().getTimeUnit() + ")</small>");
    }

    /**
     * @param ctx context
     * @param gridLayout parent layout
     * @param layout layout ids
     * @param plugin plugin
     * @param geoManager location manager
     */
    public EtaEteMetric(final UiContext ctx, final FieldGridLayout gridLayout, final int[] layout,
            final LandmarksPlugin plugin, final GeolocationManager geoManager) {
        super(ctx, gridLayout, layout, plugin, geoManager);
        fieldView.setTitle_UIT(
                ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_eta)
                + "/"
                + ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_ete));
    }

    @Override
    public int getId() {
        return ETA_ETE_TYPE;
    }

    /**
     * Below the minimum speed no estimate is formatted and null is returned. Both the arrival time
     * and the en-route time must format, otherwise the result is also null.
     */
    @Override
    protected String formatValue(final double pathDistance) {
        String value = null;
        final double speed = currentSpeed();
        if (speed >= 0.02777777777777778) {
            final String eta = EtaFormat.formatEtaTime(pathDistance, speed);
            final String ete = EtaFormat.formatEta(pathDistance, speed);
            if (eta != null && ete != null) {
                // Arrival time comes first. The two parts are joined by a narrow no-break space so
                // the pair stays together on one line.
                value = trimTitle(eta) + "\u202f" + trimTitle(ete);
            }
        }
        return value;
    }
}
