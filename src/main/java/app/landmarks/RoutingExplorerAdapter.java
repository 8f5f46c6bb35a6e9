/*
 * Builds the cell menus for the routing explorer. Waypoint cells get only a delete item, named
 * with a 1-based index, so position 0 is labelled with the location string plus " 1". Segment
 * cells get a colour item and a delete item, labelled with the segment's name or a default segment
 * label.
 */
package app.landmarks;

public class RoutingExplorerAdapter extends SetRouteMenu {

	public RoutingExplorerAdapter(final UiContext context, final MapScreenController source, final LandmarkCreator2 owner) {
		super(context, source, owner);
	}
	
	
	@Override
	protected void addWaypointItems(final CellGroupList model, final CellGroup group, final int position) {
		String name = ResourceStrings.getString(StringResourceIds.landmarks_explorer_name_location)
			+ " " + Integer.toString(position + 1);
		addDeleteItem(model, group, position, name);
	}
	
	@Override
	protected void addSegmentMenu(final CellGroupList model, final CellGroup group, final Track parent,
			final int routeIndex, final CategorySegmentData data, final int segmentIndex) {
		addColorItem(model, group, parent, routeIndex, data, segmentIndex);
		addDeleteSegmentItem(model, group, parent, routeIndex, data, segmentIndex,
			EntityUtil.getNameOr(data, ResourceStrings.getString(StringResourceIds.landmarks_explorer_name_segment)));
	}
}
