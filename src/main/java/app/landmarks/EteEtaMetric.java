package app.landmarks;

/**
 * Displays estimated time en route and estimated time of arrival.
 */
public class EteEtaMetric extends DistanceField {
    /**
     * Datafield identifier from strings.
     */
    public static final int ETE_ETA_TYPE = StringUtils.packChars("TTSE");

    /**
     * Get field label.
     * @return label
     */
    public static CharSequence getLabel() {
        return Compat.fromHtml(
                ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_ete)
                + "/"
                + ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_eta)
                + " <small>(" + AppEnvironment.session.getUnits().getTimeUnit() + ")</small>");
    }

    /**
     * @param ctx context
     * @param gridLayout parent layout
     * @param layout layout ids
     * @param plugin plugin
     * @param geoManager location manager
     */
    public EteEtaMetric(final UiContext ctx, final FieldGridLayout gridLayout, final int[] layout,
            final LandmarksPlugin plugin, final GeolocationManager geoManager) {
        super(ctx, gridLayout, layout, plugin, geoManager);
        fieldView.setTitle_UIT(
                ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_ete)
                + "/"
                + ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_eta));
    }

    @Override
    public int getId() {
        return ETE_ETA_TYPE;
    }

    /**
     * Below the minimum speed no estimate is formatted and null is returned. Both the en-route
     * time and the arrival time must format, otherwise the result is also null.
     */
    @Override
    protected String formatValue(final double pathDistance) {
        String value = null;
        final double speed = currentSpeed();
        if (speed >= 0.02777777777777778) {
            final String eta = EtaFormat.formatEtaTime(pathDistance, speed);
            final String ete = EtaFormat.formatEta(pathDistance, speed);
            if (eta != null && ete != null) {
                // En-route time comes first, the reverse of EtaEteMetric. The two parts are joined
                // by a narrow no-break space so the pair stays on one line.
                value = trimTitle(ete) + "\u202f" + trimTitle(eta);
            }
        }
        return value;
    }
}
