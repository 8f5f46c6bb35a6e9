/*
 * Shows the share of the path still ahead, as a whole percentage of the covered distance plus the
 * remaining distance. The covered part comes from progressHandler's done-so-far statistics, and
 * the remaining part is the distance handed to formatValue. While the listener is registered, from
 * dispose to finish, filter changes trigger a recompute.
 */
package app.landmarks;

/**
 * Displays the progress remaining on the path, in percent.
 */
public class ProgressRemainingMetric extends DistanceField implements ProgressFilterChangeListener {
    /**
     * Datafield identifier from strings.
     */
    public static final int PROGRESS_REMAINING_TYPE = StringUtils.packChars("TRLP");

    /**
     * Get field label.
     * @return label
     */
    public static CharSequence getLabel() {
        return Compat.fromHtml(
                ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_length)
                + " <small>(" + "%" + ")</small>");
    }

    /**
     * Get field label.
     * @return label
     */
    public static CharSequence getDistanceLabel() {
        // Same as getLabel but built from the distance string instead of the length string.
        return Compat.fromHtml(ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_distance)
                + " <small>(" + "%" + ")</small>");
    }

    /**
     * @param ctx context
     * @param gridLayout parent layout
     * @param layout layout ids
     * @param plugin plugin
     * @param geoManager location manager
     */
    public ProgressRemainingMetric(final UiContext ctx, final FieldGridLayout gridLayout, final int[] layout,
            final LandmarksPlugin plugin, final GeolocationManager geoManager) {
        super(ctx, gridLayout, layout, plugin, geoManager);
        fieldView.setTitle_UIT(StringResourceIds.atk_metadata_statistics_progress_remaining_on_path);
    }

    @Override
    public void dispose() {
        // The listener is added here and removed in finish, so updates arrive only between those
        // calls.
        progressHandler.addFilterChangeListener(this);
        super.dispose();
    }

    @Override
    public void finish() {
        progressHandler.removeFilterChangeListener(this);
        super.finish();
    }

    @Override
    public int getId() {
        return PROGRESS_REMAINING_TYPE;
    }

    @Override
    public void onFilterChanged(final ProgressDataHandler handler, final boolean complete) {
        if (!complete) {
            // Recomputes only on non-complete filter changes, then refreshes the view.
            showValues(lastFix, preferences.getTargetLocation());
            fieldView.refresh();
        }
    }

    @Override
    protected String formatValue(final double pathDistance) {
        String value = null;
        final FilterResult data = progressHandler.getDoneSoFarStats();
        if (data != null) {
            final double doneDist = data.getDistance();
            final double total = doneDist + pathDistance;
            // A zero total, with nothing covered and nothing left, yields null rather than
            // dividing by zero.
            if (total > 0) {
                // Rounded up, so any remaining distance shows as at least 1 %. For example, done 2
                // km with 1 km left gives ceil(33.33) = 34.
                final int percent = (int) Math.ceil((100.0 * pathDistance) / total);
                value = percent +  "\u202f" + '%';
            }
        }
        return value;
    }
}
