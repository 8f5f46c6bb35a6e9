/*
 * Fills the activity statistics views from a FilterResult. populate replaces the summary rows,
 * rebuilds the detail list as elevation, moving-speed and path-progress sections with their detail
 * views, then refreshes the event details, the marker renderer and the chart. It fills the same
 * views that ClearDisplayAction resets with a null result.
 */
package app.landmarks;

import android.view.View;
import android.widget.LinearLayout;

final class LandmarkStatsBuilder {
	LandmarkStatsBuilder(ActivityStatsBuilder owner, LinearLayout statsContainer, DetailsBuilder2 resources, Track2 landmark, LinearLayout statsListContainer, SectionBuilder elevationBar, NumberedMarkerRenderer speedFilter, GraphicView graphicView) {
		this.owner = owner;
		this.statsContainer = statsContainer;
		this.resources = resources;
		this.landmark = landmark;
		this.statsListContainer = statsListContainer;
		this.elevationBar = elevationBar;
		this.speedFilter = speedFilter;
		this.graphicView = graphicView;
	}
	final ActivityStatsBuilder owner;
	private final LinearLayout statsContainer;
	private final DetailsBuilder2 resources;
	private final Track2 landmark;
	private final LinearLayout statsListContainer;
	private final SectionBuilder elevationBar;
	private final NumberedMarkerRenderer speedFilter;
	private final GraphicView graphicView;
	public void populate(final FilteredTrack track, final FilterResult result) {
		statsContainer.removeAllViews();
		SectionBuilder sectionBuilder = new SectionBuilder(this.resources.getContext());
		// The summary rows receive the actual result here, where ClearDisplayAction passes null.
		this.owner.addStatisticsRows(sectionBuilder, this.landmark, result);
		statsContainer.addView(sectionBuilder.getView(), LayoutRules.FILL);
		statsListContainer.removeAllViews();
		sectionBuilder = new SectionBuilder(this.resources.getContext());
		this.owner.addElevationDetails(sectionBuilder, result);
		statsListContainer.addView(sectionBuilder.getView(), LayoutRules.FILL);
		// Each section's detail view is added right after that section, first for elevations and
		// then for moving speeds.
		statsListContainer.addView(this.owner.createDetailView(this.resources.getContext(), StringResourceIds.atk_metadata_statistics_elevations), LayoutRules.FILL);
		sectionBuilder = new SectionBuilder(this.resources.getContext());
		this.owner.addMovingSpeedDetails(sectionBuilder, result);
		statsListContainer.addView(sectionBuilder.getView(), LayoutRules.FILL);
		statsListContainer.addView(this.owner.createDetailView(this.resources.getContext(), StringResourceIds.landmarks_details_statistics_moving_speeds), LayoutRules.FILL);
		sectionBuilder = new SectionBuilder(this.resources.getContext());
		this.owner.addPathProgressDetails(sectionBuilder, result);
		statsListContainer.addView(sectionBuilder.getView(), LayoutRules.FILL);
		// A spacer of 12 closes the list after the path-progress section, which gets no detail
		// view.
		final View spacer = ViewUtils.createSpacer(this.resources.getContext(), 12);
		statsListContainer.addView(spacer, LayoutRules.FILL);
		// Only for a Track are the result's events matched against its points through findNearest
		// before they are listed; other landmark types skip this step.
		if (landmark instanceof Track) {
			result.getEvents().findNearest(track, ((Track) landmark).getPoints());
		}
		// The section is cleared before the event details are added, so repeated calls do not pile
		// up rows.
		elevationBar.clear();
		this.owner.addEventDetails(elevationBar, result);
		speedFilter.setItems(result.getEvents());
		// smoothFilters is called before setData, so the chart receives the track after that step.
		track.smoothFilters();
		final AxisGraphic graphic = graphicView.getGraphic();
		graphic.setData(track);
		// The axes depend on the isUseBaroEle flag of LandmarkPainterSettings.targetInfo.
		graphic.setDefaultAxes(null, LandmarkPainterSettings.targetInfo.isUseBaroEle());
		graphic.refreshSeries();
		// invalidate schedules a redraw of the chart view after the series refresh.
		graphicView.invalidate();
	}
}
