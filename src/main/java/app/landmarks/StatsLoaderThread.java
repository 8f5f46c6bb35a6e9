/*
 * Background thread that turns one track into a FilteredTrack using a borrowed DEM layer, then
 * splits it into segment statistics. It hands both results to a dispatcher inside a
 * StatsLoaderTask. The thread only computes: the views it holds are passed through to the task
 * unchanged.
 */
package app.landmarks;

import android.widget.LinearLayout;

/**
 * Computes the statistics off the UI thread and dispatches the result.
 */
final class StatsLoaderThread extends Thread {
	private final Track2 track;
	private final Dispatcher taskQueue;
	private final LinearLayout rowsLayout;
	private final DetailsBuilder2 holder;
	private final LinearLayout hiddenLayout;
	private final SectionBuilder rowsHolder;
	private final NumberedMarkerRenderer mapOptions;
	private final GraphicView mapView;
	final ActivityStatsBuilder statsBuilder;

	StatsLoaderThread(
			ActivityStatsBuilder statsBuilder,
			Track2 track,
			Dispatcher taskQueue,
			LinearLayout rowsLayout,
			DetailsBuilder2 holder,
			LinearLayout hiddenLayout,
			SectionBuilder rowsHolder,
			NumberedMarkerRenderer mapOptions,
			GraphicView mapView) {

		this.statsBuilder = statsBuilder;

		this.track = track;
		this.taskQueue = taskQueue;
		this.rowsLayout = rowsLayout;
		this.holder = holder;
		this.hiddenLayout = hiddenLayout;
		this.rowsHolder = rowsHolder;
		this.mapOptions = mapOptions;
		this.mapView = mapView;
	}

	@Override
	public void run() {
		try {
			// The DEM layer comes from the shared resources holder of statsBuilder and goes back
			// in the finally block. The segment split runs after the release and does not use the
			// layer.
			DemView demView = statsBuilder.resources.findMapLayer("LANDMARK_DETAILS_TK_STATS");
			FilteredTrack path;
			try {
				path = FilterFactory.createWithContext(
						track,
						LandmarkPainterSettings.targetInfo,
						demView);
			}
			finally {
				statsBuilder.resources.releaseMap(demView);
			}

			FilterResult stats = SegmentFilters.splitSegments(
					path,
					LandmarkPainterSettings.targetInfo);

			taskQueue.dispatch(new StatsLoaderTask(
					this,
					this,
					path,
					stats,
					rowsLayout,
					holder,
					track,
					hiddenLayout,
					rowsHolder,
					mapOptions,
					mapView));
		}
		catch (Throwable e) {
			// Any failure is logged and no task is dispatched.
			AppLog.logSilentException(this, e, "run");
		}
	}
}
