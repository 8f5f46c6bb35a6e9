/*
 * Fills the details page for a selected landmark by handling detailsDisplayedEvent. handle picks
 * one naming routine from the target's type. Each routine adds a title row and sections to a fresh
 * DetailsBuilder3 built over the plugin's landmark cache. Waypoint and collection targets can also
 * embed a style decorator found through findDecorator.
 */
package app.landmarks;

import java.util.ArrayList;

/**
 * Customizes the name of selected landmarks for display on the details page. Supported landmark types are geo files,
 * folders, waypoints, routes, areas, tracks, segments, proximity points and collections. Additionally, existing style
 * decorators are embedded in the details view.
 *
 */
public class PlacemarkNamer implements ActionHandler {
	private final CoreBuilder appContext;
	private final LandmarksPlugin plugin;
	private final LandmarkActions layer;
	private final LandmarkPainterSettings models;
	private final DetailsEventHolder events;

	public PlacemarkNamer(CoreBuilder appContext, LandmarksPlugin plugin) {
		this.appContext = appContext;
		this.plugin = plugin;
		this.layer = plugin.getDisplay();
		this.models = plugin.getWaypoints();
		this.events = plugin.getSettings();

		// The constructor subscribes at priority 100, so building this object is enough to
		// activate it.
		this.events.detailsDisplayedEvent.addListener(this, 100);
	}

	@Override
	public boolean handle(EventSource2 event, EventArgs args) {
		// Stays false for other events and for targets that match none of the types below, so
		// another handler can still fill the page.
		boolean result = false;

		if (event == events.detailsDisplayedEvent) {
			MenuBuilder group = (MenuBuilder)args.getSender();

			// The first matching check wins, so the generic LandmarkNode and FileData cases only
			// take targets that none of the earlier checks caught.
			if (group.getTarget() instanceof Feature) {
				nameWaypoint(group, new DetailsBuilder3(group, plugin.getLandmarkCache()), (Feature)group.getTargetOf(Feature.class), StringIds.landmarks_explorer_name_waypoint);
				result = true;
			} else if (group.getTarget() instanceof LandmarkData) {
				// Routes, areas, segments and tracks share nameCollection and differ only in the
				// title id, with the target fetched as a LandmarkNode.
				nameCollection(group, new DetailsBuilder3(group, plugin.getLandmarkCache()), (LandmarkNode)group.getTargetOf(LandmarkNode.class), StringIds.landmarks_explorer_name_route);
				result = true;
			} else if (group.getTarget() instanceof AreData) {
				nameCollection(group, new DetailsBuilder3(group, plugin.getLandmarkCache()), (LandmarkNode)group.getTargetOf(LandmarkNode.class), StringIds.landmarks_explorer_name_area);
				result = true;
			} else if (group.getTarget() instanceof CategorySegmentData) {
				nameCollection(group, new DetailsBuilder3(group, plugin.getLandmarkCache()), (LandmarkNode)group.getTargetOf(LandmarkNode.class), StringIds.landmarks_explorer_name_segment);
				result = true;
			} else if (group.getTarget() instanceof Track) {
				nameCollection(group, new DetailsBuilder3(group, plugin.getLandmarkCache()), (LandmarkNode)group.getTargetOf(LandmarkNode.class), StringIds.landmarks_explorer_name_track);
				result = true;
			} else if (group.getTarget() instanceof ExplorerProximity) {
				nameProximity(group, new DetailsBuilder3(group, plugin.getLandmarkCache()), (ExplorerProximity)group.getTargetOf(ExplorerProximity.class));
				result = true;
			} else if (group.getTarget() instanceof ArchiveObject) {
				nameFolder(group, new DetailsBuilder3(group, plugin.getLandmarkCache()), (ArchiveObject)group.getTargetOf(ArchiveObject.class));
				result = true;
			} else if (group.getTarget() instanceof LandmarkNode) {
				nameCollection(group, new DetailsBuilder3(group, plugin.getLandmarkCache()), (LandmarkNode)group.getTargetOf(LandmarkNode.class), StringIds.landmarks_explorer_name_set);
				result = true;
			} else if (group.getTarget() instanceof FileData) {
				nameFile(group, new DetailsBuilder3(group, plugin.getLandmarkCache()), (FileData)group.getTargetOf(FileData.class));
				result = true;
			}
		}

		return result;
	}

	private void nameFile(MenuBuilder builder, DetailsBuilder3 nameBuilder, FileData file) {
		// Files show their file name as the title, and their item section is opened expanded.
		nameBuilder.addTextRow(StringIds.landmarks_explorer_name_file, file.getFileName());
		nameBuilder.addItemSection(file, true);
	}

	private void nameFolder(MenuBuilder builder, DetailsBuilder3 nameBuilder, ArchiveObject folder) {
		nameBuilder.addTextRow(StringIds.core_explorer_name_folder, folder.getName());
		// Folders list their contents as a waypoint section keyed by the folder's key, opened
		// expanded.
		nameBuilder.addWaypointSection(folder.getKey(), true);
	}

	private void nameWaypoint(MenuBuilder builder, DetailsBuilder3 nameBuilder, Feature waypoint, int titleId) {
		nameBuilder.addCustomRow(titleId, waypoint);

		// The style view comes before the location, details and route rows, so it is placed near
		// the top of the page.
		MapLayer style = findDecorator(waypoint);
		if (style != null)
			nameBuilder.createDetailsView(appContext, style);

		nameBuilder.addLocationDetails(waypoint.getNodeRef(), plugin.getLandmarkCache(), waypoint.getAttributes());
		// Waypoint metadata is shown with the default paints and no extra rows, unlike proximity
		// entries.
		nameBuilder.addDetails(waypoint.getAttributes(), OverlayPaints.defaultPaints());
		nameBuilder.addRouteDetails(waypoint);
		nameBuilder.addItemSection(waypoint.getData(), DetailsBuilder3.EXPAND_FILE_SECTION);
	}

	private void nameProximity(MenuBuilder builder, DetailsBuilder3 nameBuilder, ExplorerProximity entry) {
		nameBuilder.addTextRow(StringIds.landmarks_explorer_name_proximity, entry.getName());
		nameBuilder.addLocationSection(entry.getNodeRef(), plugin.getLandmarkCache());

		// Proximity entries add their group and formatted distance as extra metadata rows after
		// the default paints.
		ArrayList paints = OverlayPaints.defaultPaints();

		paints.add(new StringMetadata(StringIds.atk_metadata_group, entry.getGroup()));
		// The distance is widened to double before the session formatter turns it into text.
		paints.add(new StringMetadata(StringIds.atk_metadata_statistics_distance, AppEnvironment.session.getFormatter().format((double)entry.getDistance())));

		nameBuilder.addDetails(entry.getAttributes(), paints);
	}

	private void nameCollection(MenuBuilder builder, DetailsBuilder3 nameBuilder, LandmarkNode placemark, int titleId) {
		nameBuilder.addTextRow(titleId, CellPresenter.itemName(placemark));

		// findDecorator only builds new items for Feature, PolygonData, AreData and Track, so
		// other collections get a style view only from the cache.
		MapLayer style = findDecorator(placemark);
		if (style != null)
			nameBuilder.createDetailsView(appContext, style);

		nameBuilder.addDetails(placemark.getMetadata(), OverlayPaints.defaultPaints());

		// Track statistics are added only for Track2 instances, using the plugin's waypoint
		// painter settings.
		if (placemark instanceof Track2)
			nameBuilder.addTrackDetails((Track2)placemark, models);

		nameBuilder.addItemSection(placemark.getData(), DetailsBuilder3.EXPAND_FILE_SECTION);
	}

	/**
	 * A cached decorator wins only if it is an MapLayer. Otherwise a new item is obtained for
	 * the four listed types, and anything else gives null.
	 */
	private MapLayer findDecorator(Entity entry) {
		// Reads DecoratorCache2, not DecoratorCache, and the type checks are tried in order, so an
		// entry matching more than one type takes the first match.
		MapLayer styleCell = DecoratorCache2.get(entry);
		MapLayer result = null;

		if (styleCell != null) {
			result = styleCell;
		} else if (entry instanceof Feature) {
			result = SimpleItem.obtain(layer, (Feature)entry);
		} else if (entry instanceof PolygonData) {
			result = PolygonItem.obtain(layer, (PolygonData)entry);
		} else if (entry instanceof AreData) {
			result = AreaItem.obtain(layer, (AreData)entry);
		} else if (entry instanceof Track) {
			result = RouteItem.obtain(layer, (Track)entry);
		}

		return result;
	}
}
