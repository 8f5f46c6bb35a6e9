/*
 * On dismiss, resets the statistics display to a state with no filter result and starts a
 * StatsLoaderThread to compute it again. The summary rows are rebuilt with a null result, the
 * marker list and chart data are emptied, and then every view is handed to the loader thread.
 */
package app.landmarks;

import android.widget.LinearLayout;

class ClearDisplayAction implements Dismissable {
	ClearDisplayAction(ActivityStatsBuilder owner, LinearLayout statsContainer, DetailsBuilder2 resources, Track2 landmark, NumberedMarkerRenderer filterView, GraphicView graphicView, Dispatcher settingsState, LinearLayout statsListContainer, SectionBuilder elevationBar) {
		this.owner = owner;
		this.statsContainer = statsContainer;
		this.resources = resources;
		this.landmark = landmark;
		this.filterView = filterView;
		this.graphicView = graphicView;
		this.settingsState = settingsState;
		this.statsListContainer = statsListContainer;
		this.elevationBar = elevationBar;
	}
	final ActivityStatsBuilder owner;
	private final LinearLayout statsContainer;
	private final DetailsBuilder2 resources;
	private final Track2 landmark;
	private final NumberedMarkerRenderer filterView;
	private final GraphicView graphicView;
	private final Dispatcher settingsState;
	private final LinearLayout statsListContainer;
	private final SectionBuilder elevationBar;
	@Override
	public void dismiss() {
		// Rows from any earlier pass are removed first, so the container holds only the new
		// section.
		statsContainer.removeAllViews();
		SectionBuilder sectionBuilder = new SectionBuilder(resources.getContext());
		owner.addStatisticsRows(sectionBuilder, landmark, null);
		statsContainer.addView(sectionBuilder.getView(), LayoutRules.FILL);
		filterView.setItems(null);
		AxisGraphic graphic = graphicView.getGraphic();
		// The cast on null selects which setData overload is called.
		graphic.setData((TableView) null);
		graphic.refreshSeries();
		// The loader receives the same containers and views that were cleared above.
		new StatsLoaderThread(owner, landmark, settingsState, this.statsContainer, resources, statsListContainer, elevationBar, filterView, graphicView).start();
	}
}
