/*
 * Turns a track's measurements into rows of a details menu, in one of three layouts: a basic
 * length-or-area section, a full set of statistic sections computed synchronously from a segment
 * split, or a map-based section whose rows are filled by separate listener and loader objects.
 * Elevation data comes from a DEM layer borrowed from resources, and each borrower in this file
 * returns it in a finally block as soon as its filtered track is built. The same FilterResult
 * formatting recurs in several methods, each writing into whatever LevelBuilder it is handed:
 * length with its climb share, min/max elevation, gain/loss and moving speeds.
 * addStatisticsDetails and addWaypointPositionDetails log any Throwable and swallow it.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Builds the statistics details for Track2 movement data.
 */
public class ActivityStatsBuilder {
	/**
	 * Package-visible so StatsLoaderThread can borrow and release DEM layers through the same
	 * holder.
	 */
	final ElevationLayerHolder resources;
	/**
	 * Decides the layout: a DetailsBuilder2 gets the map-based section, and any other MenuBuilder
	 * gets plain rows.
	 */
	private final MenuBuilder rowFactory;
	private final Track2 track;

	public ActivityStatsBuilder(MenuBuilder rowFactory, Track2 track, ElevationLayerHolder resources) {
		this.rowFactory = rowFactory;
		this.track = track;
		this.resources = resources;
	}

	/**
	 * Entry point.
	 */
	public LevelBuilder addStatisticsDetails(LandmarkPainterSettings settings) {
		try {
			// Unmeasurable tracks fall through to return null, with no rows added.
			if (track.isMeasurable()) {
				// The richer layouts need the track to be a Track that carries something beyond
				// length: times, elevations, several parts, or an available elevation layer. A
				// plain measurable Track2 gets only the basic section.
				if (track instanceof Track && (
						track.hasTimes() ||
								track.hasElevations() ||
								((Track) track).isMultiTrack() ||
								resources.hasLayer())) {

					if (rowFactory instanceof DetailsBuilder2)
						return addMapDetails((DetailsBuilder2) rowFactory, track, settings);

					else
						return addTrackDetails(rowFactory, track, settings);
				}
				else
					return addBasicDetails(rowFactory, track);
			}
		}
		catch (Throwable e) {
			// Any Throwable is logged here and not rethrown, including Errors, so a failing track
			// leaves the caller with null.
			AppLog.logSilentException(this, e, "addStatisticsDetails");
		}

		return null;
	}

	/**
	 * A Track2 shows its length from getWeight() and an AreData shows its area; any other node yields
	 * just the section header.
	 */
	private LevelBuilder addBasicDetails(MenuBuilder rows, LandmarkNode node) {
		// The two instanceof checks are independent, so a node of both types gets both rows, and a
		// node of neither gets only the header.
		LevelBuilder row = rows.sectionRes(StringResourceIds.atk_metadata_statistics).setLevelOne();

		if (node instanceof Track2) {
			row.addRow(
					StringResourceIds.atk_metadata_statistics_length,
					AppEnvironment.getUnitSystem().getFormattedLength(((Track2) node).getWeight()));
		}
		if (node instanceof AreData) {
			row.addRow(
					StringResourceIds.atk_metadata_statistics_area,
					AppEnvironment.getUnitSystem().getFormattedArea(((AreData) node).getArea()));
		}

		return row;
	}

	private LevelBuilder addTrackDetails(MenuBuilder rows, Track2 track, LandmarkPainterSettings settings) {
		LevelBuilder row;
		// Tracks with zero or one point skip the DEM lookup and the split, and fall back to the
		// basic section.
		if (track.getPointCount() > 1) {
			DemView dem = resources.findMapLayer("LANDMARK_DETAILS_TK_ALL_STATS_TEXT");
			FilterResult stats;
			// The finally block returns the DEM layer even when the split throws. The split is the
			// only step that needs the layer, so it is released before any rows are formatted.
			try {
				stats = SegmentFilters.splitWithContext(
						track, settings.targetInfo, dem);
			}
			finally {
				resources.releaseMap(dem);
			}

			// Only this first section is returned. The elevation, moving-speed and event sections
			// are created from rows as side effects, and all of them share the one stats result.
			row = addTrackStatistics(rows.sectionRes(StringResourceIds.atk_metadata_statistics), track, stats);

			addElevationDetails(rows.sectionRes(StringResourceIds.atk_metadata_statistics_elevations), stats);

			addMovingSpeedDetails(rows.sectionRes(StringResourceIds.landmarks_details_statistics_moving_speeds), stats);

			addEventDetails(rows.sectionRes(StringResourceIds.landmarks_details_statistics_events), stats);
		}
		else row = addBasicDetails(rows, track);

		return row;
	}

	private LevelBuilder addMapDetails(
			DetailsBuilder2 details,
			Track2 track,
			LandmarkPainterSettings settings) {

		// The dispatcher is handed to ClearDisplayAction together with the layouts that receive
		// the rows.
		HandlerDispatcher dispatcher = new HandlerDispatcher();

		SectionBuilder section = details.newSectionRes(StringResourceIds.atk_metadata_statistics).setLevelOne2();

		section.finish();

		// rowsLayout holds the visible rows and hiddenLayout starts out GONE. The expand listener
		// and the collapse handler below both receive these two layouts and the more button.
		LinearLayout rowsLayout = Services.getRegistry().createLinearLayout(details.getContext(), LinearLayout.VERTICAL);
		section.addView(rowsLayout);

		LinearLayout hiddenLayout = Services.getRegistry().createLinearLayout(details.getContext(), LinearLayout.VERTICAL);
		section.addView(hiddenLayout);
		hiddenLayout.setVisibility(View.GONE);

		MoreButtonLayout moreButton = new MoreButtonLayout(details.getContext());
		details.addView(moreButton);
		section.addView(moreButton);

		// markerRenderer and mapOptions both draw on the same graphic. Only markerRenderer is
		// added as a dynamic painter here, while mapOptions goes to ClearDisplayAction and
		// LayerToggleListener.
		GraphicView mapView = createDefaultMapView(details.getContext());
		ValueMarkerRenderer markerRenderer = new ValueMarkerRenderer(mapView.getGraphic());
		NumberedMarkerRenderer mapOptions = new NumberedMarkerRenderer(mapView.getGraphic());
		mapOptions.setShowPrimary(true);
		mapOptions.setShowSecondary(true);

		// The map and its fullscreen button are added only when the builder carries an application
		// option. Without it, the map view is still created and passed to the listeners but never
		// added to the section.
		if (details.hasOption("application")) {
			CoreBuilder application =
					(CoreBuilder) details.getOption("application", CoreBuilder.class);

			FullscreenClickListener fullscreen = new FullscreenClickListener(
					this, application, details, mapView);

			section.addView(mapView);
			// Button to open the map in fullscreen.
			ButtonBar buttons = new ButtonBar(details.getContext());
			buttons.addTextButton(StringResourceIds.core_button_fullscreen, fullscreen);
			details.addView(buttons);
			section.addView(buttons);
		}

		// The events section starts with an empty vertical layout, and its expand listener is the
		// layer toggle.
		SectionBuilder events = details.newSectionRes(StringResourceIds.landmarks_details_statistics_events);
		events.setLevelTwo2();
		events.addView(Services.getRegistry().createLinearLayout(details.getContext(), LinearLayout.VERTICAL));

		Dismissable clearAction = new ClearDisplayAction(this, rowsLayout, details, track, mapOptions, mapView, dispatcher, hiddenLayout, events);
		LayerToggleListener layerToggle = new LayerToggleListener(this, mapView, markerRenderer, mapOptions);
		mapView.getGraphic().addDynamicPainter(markerRenderer);
		events.setExpandListener(layerToggle);

		ExpandCollapseListener expandListener = new ExpandCollapseListener(this, hiddenLayout, rowsLayout, moreButton);
		CollapseClickHandler collapseHandler = new CollapseClickHandler(this, this, rowsLayout, hiddenLayout, moreButton);
		section.setExpandListener(expandListener);
		moreButton.setOnClickListener(collapseHandler);

		// The help and settings buttons share this one listener, which also receives the clear
		// action.
		SubmenuClickListener submenuListener = new SubmenuClickListener(this, details, clearAction);

		// Whether the help button appears depends on the static MenuPanel.showHelpButtons flag at
		// the moment the section is built.
		if (MenuPanel.showHelpButtons) {
			IconButton helpButton = Services.getRegistry().createIconButton(
					details.getContext(),
					DrawableRes.app_action_help_online_24,
					ResourceHelper.getDrawable(DrawableRes.app_action_help_online_24),
					StringResourceIds.core_button_online_help,
					submenuListener);

			details.addView(helpButton);
			section.addCollapsibleView(helpButton);
		}

		IconButton settingsButton = Services.getRegistry().createIconButton(
				details.getContext(),
				DrawableRes.app_action_settings_24,
				ResourceHelper.getDrawable(DrawableRes.app_action_settings_24),
				StringResourceIds.core_button_settings,
				submenuListener);

		details.addView(settingsButton);
		section.addCollapsibleView(settingsButton);

		// dismiss is called only after every view and listener above has been wired. The
		// statistics section is then returned as the level-one builder.
		clearAction.dismiss();

		return section;
	}

	/**
	 * Writes the summary rows into a SectionBuilder and accepts null stats: then each block writes
	 * a middle-dot placeholder, except the time row, which shows a please-wait text. With non-null
	 * stats, a block whose data is missing adds nothing at all, not even its sub-header. This
	 * covers no time, no elevation, and zero length for the speeds.
	 */
	void addStatisticsRows(final SectionBuilder section, final Track2 track, final FilterResult stats) {

		long date = track.getTimestamp();
		// A timestamp of zero or below means no date, so the row is left out in both the loaded
		// and the placeholder cases.
		if (date > 0L)
			section.addRow(
					StringResourceIds.atk_metadata_date,
					AppEnvironment.getDateFormat().formatDate(date));

		if (stats != null) {
			String length = AppEnvironment.getUnitSystem().getFormattedLength((double) stats.getLength());
			section.addRow(StringResourceIds.atk_metadata_statistics_length, length);
		}
		else section.addRow(StringResourceIds.atk_metadata_statistics_length, "\u00b7");

		if (stats != null) {
			if (stats.hasTime()) {
				// Total and stopped time share one horizontal layout, each titled line taking a
				// weighted share of the width. Only the first view returned by createTitledLine is
				// used.
				LinearLayout layout = Services.getRegistry().createLinearLayout(
						section.getContext(),
						LinearLayout.HORIZONTAL);

				String time = AppEnvironment.getDateFormat().formatDuration(stats.getTotalTime());
				layout.addView(
						DetailsBuilder.createTitledLine(
								section.getContext(),
								ResourceStrings.getString(
										StringResourceIds.atk_metadata_statistics_time),
								time,
								null,
								null, 0)[0],
						LayoutRules.weightedWidth);

				String stopped =
						AppEnvironment.getDateFormat().formatDuration(stats.getStoppedTime());

				layout.addView(
						DetailsBuilder.createTitledLine(
								section.getContext(),
								ResourceStrings.getString(
										StringResourceIds.atk_metadata_statistics_stopped),
								stopped,
								null,
								null, 0)[0],
						LayoutRules.weightedWidth);

				section.addView(layout);
			}
		}
		else section.addRow(StringResourceIds.atk_metadata_statistics_time, ResourceStrings.getStringWithEllipsis(StringResourceIds.core_toolkit_please_wait));

		if (stats != null) {
			section.addRow(
					StringResourceIds.atk_metadata_statistics_calories,
					"~" + Long.toString(Math.round(stats.getCalories())) +
							AppEnvironment.getUnitSystem().getCalorieUnit());
		}
		else section.addRow(StringResourceIds.atk_metadata_statistics_calories, "\u00b7");

		if (stats != null) {
			if (stats.hasElevation()) {
				addNewView(section, StringResourceIds.atk_metadata_statistics_elevations);

				section.addRow(
						StringResourceIds.atk_metadata_statistics_min_max,
						AppEnvironment.getUnitSystem().formatElevation(stats.getMinElevation()) +
								"  /  " +
								AppEnvironment.getUnitSystem().formatElevation(stats.getMaxElevation())
				);

				section.addRow(
						ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_elevations_gain) +
								"/" + ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_elevations_loss),
						AppEnvironment.getUnitSystem().formatElevationDifference(stats.getElevationGain()) +
								"  /  " +
								AppEnvironment.getUnitSystem().formatElevationLoss(stats.getElevationLoss())
				);
			}
		}
		else {
			addNewView(section, StringResourceIds.atk_metadata_statistics_elevations);

			section.addRow(
					StringResourceIds.atk_metadata_statistics_min_max,
					"\u00b7"
			);

			section.addRow(
					ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_elevations_gain) +
							"/" + ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_elevations_loss),
					"\u00b7"
			);
		}

		if (stats != null) {
			long distance = stats.getLength();
			if (stats.hasTime() && distance > 0) {
				addNewView(section, StringResourceIds.landmarks_details_statistics_moving_speeds);

				String total = AppEnvironment.getUnitSystem().formatSpeed(stats.getMovingSpeed());
				// The detail with distance and moving time is shown only when moving time is
				// non-zero; otherwise the row carries just the speed.
				if (stats.getMovingTime() != 0)
					section.addRow(
							StringResourceIds.atk_metadata_statistics_total,
							total,
							AppEnvironment.getUnitSystem().getFormattedLength((double) distance) +
									", " +
									AppEnvironment.getDateFormat().formatDuration(stats.getMovingTime()));
				else
					section.addRow(
							StringResourceIds.atk_metadata_statistics_total,
							total);

				section.addRow(
						StringResourceIds.atk_metadata_statistics_pace,
						AppEnvironment.getUnitSystem().formatPace(AppEnvironment.getDateFormat(), stats.getMovingSpeed()));

				// Only the uphill vertical speed appears here. addMovingSpeedDetails also lists
				// the per-gradient and downhill speeds.
				if (stats.hasElevation()) {
					String up = AppEnvironment.getUnitSystem().formatVerticalSpeed(stats.getUphillAscent(), stats.getIncreaseTime());
					if (stats.getIncreaseTime() != 0L)
						section.addRow(
								StringResourceIds.landmarks_details_statistics_moving_speeds_up,
								up,
								AppEnvironment.getUnitSystem().formatElevationDifference(stats.getUphillAscent()) +
										", " +
										AppEnvironment.getDateFormat().formatDuration(stats.getIncreaseTime()));
					else
						section.addRow(
								StringResourceIds.landmarks_details_statistics_moving_speeds_up,
								up);
				}
			}
		}
		else {
			addNewView(section, StringResourceIds.landmarks_details_statistics_moving_speeds);

			section.addRow(
					StringResourceIds.atk_metadata_statistics_total,
					"\u00b7");

			section.addRow(
					StringResourceIds.landmarks_details_statistics_moving_speeds_up,
					"\u00b7");
		}
	}

	private View addNewView(SectionBuilder section, int name) {
		View view = createDetailView(section.getContext(), name);
		section.addView(view);
		return view;
	}

	/**
	 * Non-private factory for the sub-header view that addNewView inserts.
	 */
	View createDetailView(Context context, int detailName) {
		return new SubmenuHeaderView(context, detailName);
	}

	/**
	 * Fills the main statistics section of the synchronous layout. Unlike addStatisticsRows, stats
	 * must not be null here.
	 */
	private LevelBuilder addTrackStatistics(LevelBuilder row, Track2 track, FilterResult stats) {
		long date = track.getTimestamp();
		if (date > 0L)
			row.addRow(
					StringResourceIds.atk_metadata_date,
					AppEnvironment.getDateFormat().formatDate(date));

		String length = AppEnvironment.getUnitSystem().getFormattedLength((double) stats.getLength());

		// With elevation, the detail splits the length into the non-climbing part plus the
		// climbing part. A length of 12000 with a climb length of 3000 shows 9000, then an
		// up-arrow and 3000, each formatted in the current units.
		if (stats.hasElevation()) {
			row.addRow(
					StringResourceIds.atk_metadata_statistics_length,
					length,
					AppEnvironment.getUnitSystem().getFormattedLength((double) (stats.getLength() - stats.getClimbLength())) +
							" + " +
							"\u2191" + AppEnvironment.getUnitSystem().getFormattedLength((double) stats.getClimbLength()));
		}
		else
			row.addRow(
					StringResourceIds.atk_metadata_statistics_length,
					length);

		if (stats.hasTime()) {
			row.addRow(
					StringResourceIds.atk_metadata_statistics_time,
					AppEnvironment.getDateFormat().formatDuration(stats.getTotalTime()));

			row.addRow(
					StringResourceIds.atk_metadata_statistics_stopped,
					AppEnvironment.getDateFormat().formatDuration(stats.getStoppedTime()));

			// The average speed row is skipped when total time is zero, although the time and
			// stopped rows above are still written.
			if (stats.getTotalTime() != 0L)
				row.addRow(
						StringResourceIds.atk_metadata_statistics_speed,
						AppEnvironment.getUnitSystem().formatAverageSpeed(stats.getLength(), stats.getTotalTime()),
						AppEnvironment.getUnitSystem().formatAveragePace(AppEnvironment.getDateFormat(), stats.getLength(), stats.getTotalTime()));
		}

		// caloriesCorrect is the rounded difference between total and flat calories; the detail
		// shows total minus that difference, then the difference after an up-arrow. Total 500 and
		// flat 450 give 50 and "450 + ↑50". Total 500 and flat 520 give -20 and "520 - ↑20": the
		// sign moves into the text so the number stays positive.
		long caloriesCorrect = Math.round(stats.getCalories() - stats.getFlatCalories());
		if (caloriesCorrect < 0) {
			row.addRow(
					StringResourceIds.atk_metadata_statistics_calories,
					"~" + Long.toString(Math.round(stats.getCalories())) +
							AppEnvironment.getUnitSystem().getCalorieUnit(),
					Long.toString(Math.round(stats.getCalories() - caloriesCorrect)) +
							" - " +
							"\u2191" + Long.toString(-caloriesCorrect));
		}
		else
			row.addRow(
					StringResourceIds.atk_metadata_statistics_calories,
					"~" + Long.toString(Math.round(stats.getCalories())) +
							AppEnvironment.getUnitSystem().getCalorieUnit(),
					Long.toString(Math.round(stats.getCalories() - caloriesCorrect)) +
							" + " +
							"\u2191" + Long.toString(caloriesCorrect));

		// Zero or negative accuracy adds no row. Values below 9 take the first circle colour,
		// values below 18 the second, and anything else is red, so exactly 9.0 already takes the
		// second colour.
		if (stats.getAccuracy() > 0.0) {
			double accuracy = stats.getAccuracy();
			if (accuracy < 9.0)
				row.addRow(
						StringResourceIds.atk_metadata_location_accuracy,
						"\u00b1" + AppEnvironment.getUnitSystem().formatAccuracy(accuracy),
						new CircleDrawable(-7278960));
			else if (accuracy < 18.0)
				row.addRow(
						StringResourceIds.atk_metadata_location_accuracy,
						"\u00b1" + AppEnvironment.getUnitSystem().formatAccuracy(accuracy),
						new CircleDrawable(-23296));
			else
				row.addRow(
						StringResourceIds.atk_metadata_location_accuracy,
						"\u00b1" + AppEnvironment.getUnitSystem().formatAccuracy(accuracy),
						new CircleDrawable(Color.RED));
		}

		return row;
	}

	/**
	 * Fills the elevations section. The detail of the min/max row is the spread, max minus min,
	 * and the gain/loss detail is the sum of the two values as returned.
	 */
	LevelBuilder addElevationDetails(LevelBuilder row, FilterResult stats) {
		if (stats.hasElevation()) {
			row.addRow(
					StringResourceIds.atk_metadata_statistics_min_max,
					AppEnvironment.getUnitSystem().formatElevation(stats.getMinElevation()) +
							"  /  " +
							AppEnvironment.getUnitSystem().formatElevation(stats.getMaxElevation()),
					AppEnvironment.getUnitSystem().formatElevationDifference(stats.getMaxElevation() -
							stats.getMinElevation()));

			row.addRow(
					ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_elevations_gain) +
							"/" +
							ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_elevations_loss),
					AppEnvironment.getUnitSystem().formatElevationDifference(stats.getElevationGain()) +
							"  /  " +
							AppEnvironment.getUnitSystem().formatElevationLoss(stats.getElevationLoss()),
					AppEnvironment.getUnitSystem().formatElevationDifference(stats.getElevationGain() + stats.getElevationLoss())
			);

			// Mean inclines go in as a detail line using the session slope format, with separate
			// formatting for uphill and downhill values.
			row.addDetail(
					StringResourceIds.atk_metadata_statistics_elevations_mean_inclines,
					AppEnvironment.session.getSlopeFormat().formatIncreasing(stats.getMeanUphillIncline()) +
							"  /  " +
							AppEnvironment.session.getSlopeFormat().formatDecreasing(stats.getMeanDownhillIncline()));
		}
		else {
			// Without elevation data, a single total row carries the no-data text.
			row.addRow(
					StringResourceIds.atk_metadata_statistics_total,
					ResourceStrings.getStringWithEllipsis(StringResourceIds.landmarks_details_no_data_elevation)
			);
		}
		return row;
	}

	/**
	 * Fills the moving-speeds section. Everything is gated on having time and a positive length,
	 * so the divisions by distance below never see zero.
	 */
	LevelBuilder addMovingSpeedDetails(LevelBuilder row, FilterResult stats) {
		long distance = stats.getLength();
		if (stats.hasTime() && distance > 0) {
			String total = AppEnvironment.getUnitSystem().formatSpeed(stats.getMovingSpeed());
			if (stats.getMovingTime() != 0)
				row.addRow(
						StringResourceIds.atk_metadata_statistics_total,
						total,
						AppEnvironment.getUnitSystem().getFormattedLength((double) distance) +
								", " +
								AppEnvironment.getDateFormat().formatDuration(stats.getMovingTime()));
			else
				row.addRow(
						StringResourceIds.atk_metadata_statistics_total,
						total);

			row.addRow(
					StringResourceIds.atk_metadata_statistics_pace,
					AppEnvironment.getUnitSystem().formatPace(AppEnvironment.getDateFormat(), stats.getMovingSpeed()));

			if (stats.hasElevation()) {

				double climb = stats.getIncreaseDistance();
				String climbText = AppEnvironment.getUnitSystem().formatSegmentSpeed(climb, stats.getIncreaseTime());

				// The share of distance is floor(percentage + 0.25). 100 * 3000 / 12000 is 25 and
				// stays 25, but 12.7% gives 12.45 and rounds to 12, so a share rounds up only from
				// a fractional part of 0.75.
				if (stats.getIncreaseTime() != 0)
					row.addRow(
							StringResourceIds.landmarks_details_statistics_moving_speeds_increase,
							climbText,
							(Math.round(100 * climb / distance - 0.25)) + "\u202f%" +
									", " +
									AppEnvironment.getUnitSystem().getFormattedLength(climb) +
									", " +
									AppEnvironment.getDateFormat().formatDuration(stats.getIncreaseTime()));
				else
					row.addRow(
							StringResourceIds.landmarks_details_statistics_moving_speeds_increase,
							climbText);

				// The flat block uses getShortTimeMs as its time, both for the speed and for the
				// zero check.
				double flat = stats.getFlatDistance();
				String flatText = AppEnvironment.getUnitSystem().formatSegmentSpeed(flat, stats.getShortTimeMs());

				if (stats.getShortTimeMs() != 0)
					row.addRow(
							StringResourceIds.landmarks_details_statistics_moving_speeds_flat,
							flatText,
							(Math.round(100 * flat / distance - 0.25)) + "\u202f%" +
									", " +
									AppEnvironment.getUnitSystem().getFormattedLength(flat) +
									", " +
									AppEnvironment.getDateFormat().formatDuration(stats.getShortTimeMs()));
				else
					row.addRow(
							StringResourceIds.landmarks_details_statistics_moving_speeds_flat,
							flatText);

				double descent = stats.getDecreaseDistance();
				String descentText = AppEnvironment.getUnitSystem().formatSegmentSpeed(descent, stats.getDecreaseTime());
				if (stats.getDecreaseTime() != 0)
					row.addRow(
							StringResourceIds.landmarks_details_statistics_moving_speeds_decrease,
							descentText,
							(Math.round(100 * descent / distance - 0.25)) + "\u202f%" +
									", " +
									AppEnvironment.getUnitSystem().getFormattedLength(descent) +
									", " +
									AppEnvironment.getDateFormat().formatDuration(stats.getDecreaseTime()));
				else
					row.addRow(
							StringResourceIds.landmarks_details_statistics_moving_speeds_decrease,
							descentText);

				// The vertical up and down speeds reuse the increase and decrease times of the
				// gradient blocks above.
				String upText = AppEnvironment.getUnitSystem().formatVerticalSpeed(stats.getUphillAscent(), stats.getIncreaseTime());
				if (stats.getIncreaseTime() != 0L)
					row.addRow(
							StringResourceIds.landmarks_details_statistics_moving_speeds_up,
							upText,
							AppEnvironment.getUnitSystem().formatElevationDifference(stats.getUphillAscent()) +
									", " +
									AppEnvironment.getDateFormat().formatDuration(stats.getIncreaseTime()));
				else
					row.addRow(
							StringResourceIds.landmarks_details_statistics_moving_speeds_up,
							upText);

				String downText = AppEnvironment.getUnitSystem().formatVerticalSpeed(stats.getDownhillDescent(), stats.getDecreaseTime());
				if (stats.getDecreaseTime() != 0)
					row.addRow(
							StringResourceIds.landmarks_details_statistics_moving_speeds_down,
							downText,
							AppEnvironment.getUnitSystem().formatElevationDifference(stats.getDownhillDescent()) +
									", " +
									AppEnvironment.getDateFormat().formatDuration(stats.getDecreaseTime()));
				else
					row.addRow(
							StringResourceIds.landmarks_details_statistics_moving_speeds_down,
							downText);
			}
		}
		else {
			row.addRow(
					StringResourceIds.atk_metadata_statistics_total,
					ResourceStrings.getStringWithEllipsis(StringResourceIds.landmarks_details_no_data_time)
			);
		}
		return row;
	}

	/**
	 * Numbers events from 1 in iteration order. The index advances for every event, so a column
	 * value not handled below still uses up a number. An empty result writes a single
	 * no-information text instead.
	 */
	final void addEventDetails(LevelBuilder row, FilterResult stats) {
		NearestFinder events = stats.getEvents();
		if (events.size() > 0) {
			int index = 1;
			for (Measurement event : (Iterable<Measurement>) events) {
				// The column selects the message and how the value is read. Columns 1, 6 and 7
				// format getLongValue as a duration or a clock time, 2 to 4 format getDoubleValue
				// as a speed or an elevation, and 5 builds the text through resolve with the
				// waypoint name.
				if (event.getColumn() == 1)
					addNumberedLine(
							row,
							index,
							ResourceStrings.getString(
									StringResourceIds.landmarks_details_statistics_events_break_1p,
									AppEnvironment.getDateFormat().formatDuration(event.getLongValue())));

				else if (event.getColumn() == 3)
					addNumberedLine(
							row,
							index,
							ResourceStrings.getString(
									StringResourceIds.landmarks_details_statistics_events_max_elevation_1p,
									AppEnvironment.getUnitSystem().formatElevation(event.getDoubleValue())));

				else if (event.getColumn() == 4)
					addNumberedLine(
							row,
							index,
							ResourceStrings.getString(
									StringResourceIds.landmarks_details_statistics_events_min_elevation_1p,
									AppEnvironment.getUnitSystem().formatElevation(event.getDoubleValue())));

				else if (event.getColumn() == 2)
					addNumberedLine(
							row,
							index,
							ResourceStrings.getString(
									StringResourceIds.landmarks_details_statistics_events_max_speed_1p,
									AppEnvironment.getUnitSystem().formatSpeed(event.getDoubleValue())));

				else if (event.getColumn() == 6)
					addNumberedLine(
							row,
							index,
							ResourceStrings.getString(
									StringResourceIds.landmarks_details_statistics_events_start_1p,
									AppEnvironment.getDateFormat().formatClock(event.getLongValue())));

				else if (event.getColumn() == 7)
					addNumberedLine(
							row,
							index,
							ResourceStrings.getString(
									StringResourceIds.landmarks_details_statistics_events_end_1p,
									AppEnvironment.getDateFormat().formatClock(event.getLongValue())));

				else if (event.getColumn() == 5)
					addNumberedLine(
							row,
							index,
							event.resolve(ResourceStrings.getString(StringResourceIds.landmarks_explorer_name_waypoint)) +
									".");
				index++;
			}
		}
		else row.addText(StringResourceIds.core_details_no_information);
	}

	/**
	 * A SectionBuilder shows the number as a text icon in the primary text colour; any other
	 * builder gets a plain "3. " style prefix.
	 */
	private void addNumberedLine(LevelBuilder row, int index, String text) {
		if (row instanceof SectionBuilder)
			row.addText(
					text,
					new TextIcon(
							ResourceHelper.getColor(StyleRes.atk_framework_text_primary),
							Integer.toString(index)),
					0);
		else
			row.addText(Integer.toString(index) + ". " + text);
	}

	public static GraphicView createDefaultMapView(Context context) {
		return createMapView(context, MapSizes.DEFAULT);
	}

	/**
	 * Builds a compact chart with no padding, the primary text colour as stroke, and fixed ids for
	 * axes 0 to 2. The size comes from the caller; createDefaultMapView passes MapSizes.DEFAULT.
	 */
	public static GraphicView createMapView(Context context, int size) {
		CompactGraphic builder = new CompactGraphic(context);
		builder.setPaddingAll(0);
		builder.setStrokeColor(ResourceHelper.getColor(StyleRes.atk_framework_text_primary));
		builder.setAxisId(0, 3);
		builder.setAxisId(1, 7);
		builder.setAxisId(2, 8);

		GraphicView graphic = new GraphicView(context, builder, size);
		Services.getRegistry().padAll(graphic, 0);
		return graphic;
	}

	/**
	 * Splits the track at the feature into done-so-far and remaining parts and adds one level-one
	 * section for each. Nothing is added when there is no track or the feature is not in it.
	 */
	public void addWaypointPositionDetails(Feature feature) {
		try {
			if (track != null) {
				int index = track.indexOf(feature);
				if (index >= 0) {
					DemView demView = resources.findMapLayer("LANDMARK_DETAILS_TK_WAYPOINT_POSITION");
					FilteredTrack before, after;
					try {
						// The index ends the first range and starts the second, so that point is
						// counted in both. For index 0, the first range is just the start.
						before = FilterFactory.createRange(
								track,
								LandmarkPainterSettings.targetInfo, demView, 0, index);

						after = FilterFactory.createRange(
								track,
								LandmarkPainterSettings.targetInfo, demView, index, track.getPointCount() - 1);
					}
					finally {
						// Released once both ranges are built, or on failure; the segment splits
						// below run after the release.
						resources.releaseMap(demView);
					}

					addPathProgressDetails(rowFactory.sectionRes(StringResourceIds.atk_metadata_statistics_progress_done_so_far).setLevelOne(), SegmentFilters.splitSegments(before, LandmarkPainterSettings.targetInfo));

					addPathProgressDetails(rowFactory.sectionRes(StringResourceIds.atk_metadata_statistics_progress_remaining_on_path).setLevelOne(), SegmentFilters.splitSegments(after, LandmarkPainterSettings.targetInfo));
				}
			}
		}
		catch (Throwable e) {
			AppLog.logSilentException(this, e, "addWaypointPositionInListDetails");
		}
	}

	/**
	 * Writes the same length and elevation rows as addTrackStatistics and addElevationDetails, but
	 * no time, calories or incline rows. Without elevation it writes only the length.
	 */
	void addPathProgressDetails(LevelBuilder row, FilterResult stats) {
		String length = AppEnvironment.getUnitSystem().getFormattedLength((double) stats.getLength());

		if (stats.hasElevation()) {
			row.addRow(
					StringResourceIds.atk_metadata_statistics_length,
					length,
					AppEnvironment.getUnitSystem().getFormattedLength((double) (stats.getLength() - stats.getClimbLength())) +
							" + " +
							"\u2191" + AppEnvironment.getUnitSystem().getFormattedLength((double) stats.getClimbLength())
			);

			row.addRow(
					StringResourceIds.atk_metadata_statistics_min_max,
					AppEnvironment.getUnitSystem().formatElevation(stats.getMinElevation()) +
							"  /  " +
							AppEnvironment.getUnitSystem().formatElevation(stats.getMaxElevation()),
					AppEnvironment.getUnitSystem().formatElevationDifference(stats.getMaxElevation() -
							stats.getMinElevation())
			);

			row.addRow(
					ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_elevations_gain) +
							"/" +
							ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_elevations_loss),
					AppEnvironment.getUnitSystem().formatElevationDifference(stats.getElevationGain()) +
							"  /  " +
							AppEnvironment.getUnitSystem().formatElevationLoss(stats.getElevationLoss()),
					AppEnvironment.getUnitSystem().formatElevationDifference(stats.getElevationGain() + stats.getElevationLoss())
			);
		}
		else {
			row.addRow(StringResourceIds.atk_metadata_statistics_length, length);
		}
	}
}
