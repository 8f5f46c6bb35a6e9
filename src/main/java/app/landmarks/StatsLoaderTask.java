/*
 * Carries statistics computed by StatsLoaderThread to the thread's dispatcher, together with the
 * views and track they belong to. When run, it builds a LandmarkStatsBuilder around the loader's
 * ActivityStatsBuilder and the stored views, then passes it the filtered path and its split
 * result. Nothing is computed here.
 */
package app.landmarks;

import android.widget.LinearLayout;

class StatsLoaderTask extends SafeTask {

    final StatsLoaderThread loader;
    private final FilteredTrack path;
    private final FilterResult stats;
    private final LinearLayout rowsLayout;
    private final DetailsBuilder2 holder;
    private final Track2 track;
    private final LinearLayout hiddenLayout;
    private final SectionBuilder rowsHolder;
    private final NumberedMarkerRenderer mapOptions;
    private final GraphicView mapView;

    StatsLoaderTask(
            StatsLoaderThread loader,
            Object owner,
            FilteredTrack path,
            FilterResult stats,
            LinearLayout rowsLayout,
            DetailsBuilder2 holder,
            Track2 track,
            LinearLayout hiddenLayout,
            SectionBuilder rowsHolder,
            NumberedMarkerRenderer mapOptions,
            GraphicView mapView) {
        // StatsLoaderThread passes itself as both the loader and this owner.
        super(owner);
        this.loader = loader;

        this.path = path;
        this.stats = stats;
        this.rowsLayout = rowsLayout;
        this.holder = holder;
        this.track = track;
        this.hiddenLayout = hiddenLayout;
        this.rowsHolder = rowsHolder;
        this.mapOptions = mapOptions;
        this.mapView = mapView;
    }

    @Override
    public void runTask() {
        new LandmarkStatsBuilder(loader.statsBuilder, rowsLayout, holder, track, hiddenLayout, rowsHolder, mapOptions, mapView).populate(path, stats);
    }
}
