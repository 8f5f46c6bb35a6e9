/*
 * Creates a landmark route by routing each new point from the previous one with a selected
 * RoutingService, or by plain drawing when the routing toggle is enabled. insertLandmark starts a
 * ProgressDialog with a RoutingCallback, which fills a shared one-element results array via
 * computeRoute, and a RoutingTask, which passes that result to applyRoute. applyRoute appends the
 * leg to routeCollection and updateStatistics rewrites the track's summary extensions. The chosen
 * service is stored under the "Ldk_Rtg_Srv" preference, and the settings dialog, route menu and
 * button panel all call back into this class.
 */
package app.landmarks;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;

public class AutoRoutingMode extends LandmarkCreator2 implements ClickListener {

	private RoutingService currentRoute = null;
	private final Track routeCollection;
	private final RoutingOverlay routingToggle;
	private final RoutingButtonPanel routingButtons;
	private final PrefStore routingSettings;

	
	/**
	 * Always gives a length line. Time and speed lines are added only when time is above 0, so a
	 * time of 0 yields the single length line. Lines are joined with "<br />\n" and labels are
	 * underlined.
	 */
	public static String formatStatistics(final double distance, final long time) {
		String info = "<u>" + ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_length)
			+ "</u>: ~" + AppEnvironment.session.getFormatter().format(distance);
		if (time > 0) {
			info += "<br />\n"
				+ "<u>" + ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_time)
				+ "</u>: ~" + AppEnvironment.session.getTimeFormatter().format(time);
			info += "<br />\n"
				+ "<u>" + ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_speed)
				+ "</u>: ~" + AppEnvironment.session.getFormatter().format(distance, time);
		}
		return info;
	}

	
	public AutoRoutingMode(final CoreBuilder config, final LandmarksPlugin landmarks, final WaypointItem2 feature, final int mapCanvas) {
		super(config, landmarks, feature, mapCanvas);

		this.routeCollection = (Track) feature.getFeature(Track.class);
		this.routeCollection.clear();
		// These casts hold because createOverlay and createButtonBar below return these types.
		this.routingToggle = (RoutingOverlay)super.overlay;
		this.routingButtons = (RoutingButtonPanel)super.buttonBar;
		this.routingSettings = config.getSettings().getPrefStore();
		this.panel.addStartButton(new ActionButton(config.getHost().getContext(),
			DrawableRes.app_action_settings_24,
			StringResourceIds.core_button_settings, this));

		// Must run before updateButtons, which reads the current route's method when drawing is
		// off.
		this.currentRoute = loadSelectedRoute();
		this.updateAltitudes = true;
		this.updateButtons();
	}

	@Override
	public void dispose() {
		super.dispose();
		// After base disposal the panel title and icon are reset, and the current location is
		// added again when landmarks are visible.
		this.panel.setTitle(this.landmarks.resolve(ResourceStrings.getString(StringResourceIds.landmarks_create_side_title) + " "));
		this.panel.setIcon(DrawableRes.app_action_landmarks_autorouting_24);
		if (this.landmarks.isVisible()) {
			this.addCurrentLocation(false);
		}
	}


	private RoutingService loadSelectedRoute() {
		// A stored key-based service with a null key falls back to the default service, so routing
		// never starts with a missing key.
		RoutingService service = RoutingServices.forName(this.routingSettings.getStringOr("Ldk_Rtg_Srv", null), this.routingSettings);
		if (service instanceof ApiKeyRoutingService && ((ApiKeyRoutingService)service).getKey() == null) {
			service = RoutingServices.getDefault(this.routingSettings);
		}
		return service;
	}
	
	@Override
	protected CellDecorator createCellDecorator() {
		return new RoutingExplorerAdapter(this.context, this.appComponents, this);
	}

	@Override
	protected OverlayRenderer createOverlay() {
		return new RoutingOverlay(this.context, this.appComponents, this);
	}

	@Override
	protected ButtonBar2 createButtonBar(final LandmarkPanel panel) {
		return new RoutingButtonPanel(this.context, panel, this);
	}

	public static Track createTrack() {
		Extensions extensions = new Extensions();
		extensions.putFlag("flag-auto-routing", true);
		return new Track(extensions);
	}
	
	@Override
	protected void persist() throws IOException {
		// A single landmark is the start point alone, with no leg routed: it is deleted instead of
		// being persisted by the base class.
		if (this.landmarks.size() == 1) {
			this.session.getDisplay().doDeleteLandmark(this.landmarks, true, null);
		}
		else {
			super.persist();
		}
	}
	
	/**
	 * Keeps the user's travel method across service changes when possible. Example: the old method
	 * is 2 and the new service defaults to 1; if the new service supports {1, 2} it is switched to
	 * 2, and if it supports only {1} it stays at 1. A previous method of 0, or no previous route,
	 * skips this check.
	 */
	public void setSelectedRoute(final RoutingService route) {
		int lastMethod = 0;
		if (this.currentRoute != null) {
			lastMethod = this.currentRoute.getMethod();
		}

		this.currentRoute = route;
		this.routingSettings.putString("Ldk_Rtg_Srv", route.getCode());

		if (lastMethod != 0 && lastMethod != this.currentRoute.getMethod()) {
			// can we keep the old method?
			final int[] supported = this.currentRoute.getSupportedMethods();
			for (int i = 0, n = supported.length; i < n; i++) {
				if (supported[i] == lastMethod) {
					this.currentRoute.setMethod(lastMethod);
					break;
				}
			}
		}
		this.updateButtons();
	}
	
	public RoutingService getSelectedRoute() {
		return this.currentRoute;
	}

	
	// -1 selects manual drawing instead of a routing method
	final void onItemSelected(final int route) {
		// Switching to drawing happens only when the toggle is off. It clears the selection,
		// recentres the map on the selected landmark if the landmarks changed, and clears
		// routeCollection.
		if (route == -1) {
			if (!this.routingToggle.isEnabled()) {
				clearSelection();
				if (this.landmarks.isModified()) {
					this.mapController.moveToLocation(this.landmarks.getLandmark(getSelectedIndex()), MapCanvasView.SOURCE_USER);
				}
				this.routeCollection.clear();
				this.routingToggle.setEnabled(true);
			}
		}
		else {
			// Any other id turns drawing off and makes that id the service's method.
			if (this.routingToggle.isEnabled()) {
				this.routingToggle.setEnabled(false);
			}
			if (route != this.currentRoute.getMethod()) {
				this.currentRoute.setMethod(route);
			}
		}
		this.updateButtons();
	}

	/**
	 * Index -1 shows the drawing icon; otherwise the icon of the service's current method is
	 * shown.
	 */
	private void updateButtons() {
		if (this.routingToggle.isEnabled()) {
			this.routingButtons.setIconIndex(-1);
		}
		else {
			this.routingButtons.setIconIndex(this.currentRoute.getMethod());
		}
	}
	
	private void openSettings() {
		AutoRoutingDialog dialog = new AutoRoutingDialog(this.context.getActivity(), this, this.routingSettings);
		dialog.show();
	}

	/**
	 * Lists one item per supported method plus a drawing item with id -1, and bolds the active
	 * one. ModeSelectListener passes the clicked id to onItemSelected.
	 */
	public void showRouteMenu() {
		ModeSelectListener listener = new ModeSelectListener(this, this);

		ActionDialog dialog = new ActionDialog(this.context.getActivity());
		dialog.setSelectFirst();
		
		// remember selection
		final int selected = this.routingToggle.isEnabled() ? -1 : this.currentRoute.getMethod();
		
		int[] supported = this.currentRoute.getSupportedMethods();
		for (int mode : supported) {
			dialog.addItem(mode, RoutingServices.getMethodName(mode), RoutingServices.getMethodIcon(mode), listener).setBold(mode == selected);
		}
		ListItem toggleItem = dialog.addItem(-1,
			ResourceStrings.getString(StringResourceIds.landmarks_create_side_draw),
			DrawableRes.app_action_edit_24, listener);
		toggleItem.setBold(-1 == selected);
		
		dialog.show();
	}


	/** Removes the selected waypoint. */
	@Override
	public void deleteSelected() {
		// Under the shared lock, the route collection is deactivated after the removal, and the
		// map animates to the newly selected landmark over 150 when the landmarks changed.
		synchronized (this.lock) {
			removeLandmarkAt(getSelectedIndex());
			this.routeCollection.setActive(false);

			if (this.landmarks.isModified()) {
				this.mapController.moveToLocationAnimated(this.landmarks.getLandmark(this.getSelectedIndex()), MapCanvasView.SOURCE_USER, 150);
			}
		}
	}

	@Override
	protected void insertLandmark(final Feature landmark) {
		// Visible landmarks or drawing mode use the plain base insert. Otherwise the leg is routed
		// from the last landmark to the new location, and both progress steps share the one-slot
		// results array.
		if (this.landmarks.isVisible() || this.routingToggle.isEnabled()) {
			super.insertLandmark(landmark);
		}
		else {
			final AltitudePoint start = new AltitudePoint().resetPosition(this.landmarks.getLast().getLonE7(), this.landmarks.getLast().getLatE7());
			final AltitudePoint end = new AltitudePoint().resetPosition(landmark.getLocation().getLonE7(), landmark.getLocation().getLatE7());

			CategorySegmentData[] results = new CategorySegmentData[1];
			RoutingCallback callback = new RoutingCallback(this, results, start, end);
			RoutingTask task = new RoutingTask(this, this, start, end, results);
			ProgressDialog progress = new ProgressDialog(this.context, ResourceStrings.getStringWithEllipsis(
				StringResourceIds.landmarks_create_autorouting_title), "AutoRoutingComputer");
			String message = ResourceStrings.getString(StringResourceIds.atk_metadata_source)
				+ ": " + this.currentRoute.getName();
			progress.runAction(callback, task, message);
		}
	}

	/**
	 * Returns null on any failure, after showing an error dialog. A result of two points or fewer
	 * shows the no-results message, and applyRoute then joins that leg's start and end straight.
	 */
	CategorySegmentData computeRoute(final ProgressDialog progress, final AltitudePoint start, final AltitudePoint end) {
		CategorySegmentData result = null;
		try {
			result = this.currentRoute.route(start, end);
			if (result == null || result.size() <= 2) {   
				Dialogs2.showMessage(this.context, ResourceStrings.getString(StringResourceIds.search_dialog_no_results_p));
			}
		}
		catch (Throwable e) {
			AppLog.logSilentConcern(this, "_doAutoRouting_BT", AppLog.describe(e));

			String errorMessage;
			// Error categories are tried in this order and the first match sets the message:
			// unreachable host, IOException, ConfigException, then unknown.
			if (AppLog.isUnreachableHost(e)) {
				errorMessage = ResourceStrings.getString(StringResourceIds.core_toolkit_error_no_network);
			}
			else if (e instanceof IOException) {
				errorMessage = ResourceStrings.getString(StringResourceIds.core_toolkit_error_network);
			}
			else if (e instanceof ConfigException) {
				errorMessage = ResourceStrings.getString(StringResourceIds.core_toolkit_error);
			}
			else {
				errorMessage = ResourceStrings.getString(StringResourceIds.core_toolkit_error_unknown);
			}
			Dialogs.showOkMessageDialog(progress.getHost(),
				ResourceStrings.getString(StringResourceIds.core_toolkit_error_service_unavailable_s),
				errorMessage, AppLog.describe(e));
		}

		return result;
	}

	void applyRoute(final AltitudePoint start, final AltitudePoint end, final CategorySegmentData temp) {
		synchronized (this.lock) {
			// When the collection's size is exactly 1, that single entry is removed before the new
			// leg is added.
			if (this.routeCollection.size() == 1) {
				this.routeCollection.removeAt(this.routeCollection.size() - 1);
			}

			// Two points or fewer count as no route: start and end are added straight, in a new
			// segment after the earlier ones.
			if (temp == null || temp.size() <= 2) {
				this.routeCollection.startSegment();
				this.routeCollection.addPoint(start);
				this.routeCollection.addPoint(end);
			}
			else {   
				// A routed leg that starts or ends more than 10 (in distanceTo units) from the
				// requested points is joined to them: start is prepended and end is appended.
				if (start.distanceTo(temp.getFirst()) > 10) {
					temp.insertPoint(start, 0);
				}
				if (end.distanceTo(temp.getLast()) > 10) {
					temp.addPoint(end);
				}
				this.routeCollection.addSegment(temp);
			}

			// Clearing selectedIndex, marking dirty and refreshing happen after every leg, routed
			// or straight.
			this.updateStatistics(this.routeCollection);
			this.selectedIndex = -1;
			this.markDirty();
			this.refreshUi();
		}
	}

	private void updateStatistics(final Track track) {
		final Extensions extensions = track.getExtensions();
		if (extensions != null) {
			// Old summary keys are removed first so that values from earlier calls never survive a
			// recount.
			extensions.remove("desc");
			extensions.remove("type");
			extensions.remove("source");
			extensions.remove("ar_method");
			extensions.removeTag("url");

			final HashSet<String> types = new HashSet<String>();
			final HashSet<String> sources = new HashSet<String>();
			int numTotal = 0;
			int numDistance = 0;
			int numTimed = 0;
			int method = 0;
			double distance = 0;
			long time = 0;

			for (final Iterator<CategorySegmentData> i = track.getSegments().iterator(); i.hasNext(); ) {
				final CategorySegmentData data = i.next();
				numTotal++;
				final Extensions ext = data.getExtensions();
				if (ext != null) {
					final String type = ext.getTagValue("type");
					final String source = ext.getTagValue("source");
					if (type != null && !types.contains(type)) types.add(type);
					if (source != null && !sources.contains(source)) sources.add(source);
					final double dist = ext.getDouble("ar_distance", 0);
					if (dist > 0) {
						numDistance++;
						distance += dist;
					}
					final long dur = ext.getLong("ar_time", 0);
					if (dur > 0) {
						numTimed++;
						time += dur;
					}
					// The method is kept only while every segment that has one agrees. Example:
					// segments with methods 2, 0 and 2 give 2; segments with 2 and 3 give -1,
					// which stops further checks and skips writing ar_method.
					if (method >= 0) {
						final int m = ext.getInt("ar_method", 0);
						if (m > 0) {
							if (method == 0) method = m;
							else if (method != m) method = -1; // varying...
						}
					}
				}
			}
			// ar_method is written only when at least one segment has a type.
			if (types.size() > 0) {
				extensions.putValue("type", ArrayUtils.join(types.toArray(), ", "));
				if (method > 0) extensions.putValue("ar_method", method);
			}
			if (sources.size() > 0) {
				extensions.putValue("source", ArrayUtils.join(sources.toArray(), ", "));
			}

			if (numTimed > 0) {
				// A note like "(2/3)" is added when only some segments carry a time. Speed is
				// added when the count of timed segments equals the count of segments with a
				// distance.
				String info = numTimed == numTotal ? "" : 
					" (" + ResourceStrings.getString(StringResourceIds.landmarks_explorer_cell_segments_1p,
						String.valueOf(numTimed) + "/" + String.valueOf(numTotal)) + ")";
				info = "<u>" + ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_time)
					+ "</u>: ~" + AppEnvironment.session.getTimeFormatter().format(time) + info;
				if (numTimed == numDistance) {
					info += "<br />\n"
						+ "<u>" + ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_speed)
						+ "</u>: ~" + AppEnvironment.session.getFormatter().format(distance, time);
				}

				// add extra statistics
				extensions.putValue("desc", info);
			}
		}
	}


	@Override
	public void onClick_UIT(final Object source, final int id) {
		try {
			// Only the settings button is handled; any throwable is logged, not rethrown.
			if (id == DrawableRes.app_action_settings_24) {
				openSettings();
			}
		}
		catch (Throwable e) {
			AppLog.logSilentException(this, e, "onClick");
		}
	}
}
