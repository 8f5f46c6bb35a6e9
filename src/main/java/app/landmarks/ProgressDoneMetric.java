/*
 * Shows how much of the path has been covered, as a whole percentage of the covered distance plus
 * the distance still left. formatValue combines the distance passed in with the done-so-far
 * statistics from progressHandler. Between dispose and finish the field also listens for filter
 * changes, so the value is recomputed when the statistics change.
 */
package app.landmarks;

/**
 * Displays the progress done so far, in percent.
 */
public class ProgressDoneMetric extends DistanceField implements ProgressFilterChangeListener {
    /**
     * Datafield identifier from strings.
     */
    public static final int PROGRESS_DONE_TYPE = StringUtils.packChars("TDPC");

    /**
     * Get field label.
     * @return label
     */
    public static CharSequence getLabel() {
        return Compat.fromHtml(
                ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_length)
                + " <small>(" + '%' + ")</small>");
    }

    /**
     * @param ctx context
     * @param gridLayout parent layout
     * @param layout layout ids
     * @param plugin plugin
     * @param geoManager location manager
     */
    public ProgressDoneMetric(final UiContext ctx, final FieldGridLayout gridLayout, final int[] layout,
            final LandmarksPlugin plugin, final GeolocationManager geoManager) {
        super(ctx, gridLayout, layout, plugin, geoManager);
        fieldView.setTitle_UIT(StringResourceIds.atk_metadata_statistics_progress_done_so_far);
    }

    @Override
    public void dispose() {
        // Registers for filter changes before the base dispose runs; finish removes the same
        // listener.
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
        return PROGRESS_DONE_TYPE;
    }

    @Override
    public void onFilterChanged(final ProgressDataHandler handler, final boolean complete) {
        if (!complete) {
            // Only non-complete changes redraw, using the last fix and the stored target.
            showValues(lastFix, preferences.getTargetLocation());
            fieldView.refresh();
        }
    }

    @Override
    protected String formatValue(final double pathDistance) {
        String value = null;
        final FilterResult data = progressHandler.getDoneSoFarStats();
        if (data != null) {
            final double done = data.getDistance();
            final double total = done + pathDistance;
            if (total > 0) {
                // Rounded down: done 2 km with 1 km left gives floor(66.67) = 66.
                final int percent = (int) Math.floor(100.0 * done / total);
                value = percent +  "\u202f" + '%';
            }
        }
        return value;
    }
}
