package app.landmarks;

import java.util.ArrayList;

/**
 * Manages the traversal of the landmark hierarchy for the landmark selection tree.
 */
public class LandmarkSelector {
	//	 Statics----------------------------------------------------------
	public final static int MAX_MULTI_ITEMS = AppEnvironment.registry.getInt("landmarks.selector.max_multi_items", 25);
	
	//	 Instance Fields--------------------------------------------------
	//	 Immediate Fields-------------------------------------------------
	private final LandmarkDecoratorManager traverser;
	private final UiContext context;
	
	//	 Constructors-----------------------------------------------------
	/**
	 * Creates a new landmark traverser.
	 * @param context The UI context containing the visible landmarks.
	 * @param traverser The hierarchy traverser.
	 */
	public LandmarkSelector(UiContext context, LandmarkDecoratorManager traverser) {
		this.context = context;
		this.traverser = traverser;
	}
	
	//	 Methods----------------------------------------------------------
	/**
	 * Collects and marks up all visible items within a specified bounding rectangle.
	 * @param selection the selection rectangle.
	 * @param point The selection key point.
	 * @return A hierarchy of items any of which are contained within the rectangle.
	 */
	public ArrayList collect(PointRect selection, AltitudePoint point) {
		// The visitor fills this list during traversal, one node per accepted top-level layer.
		ArrayList tree = new ArrayList();
		LandmarkVisitor visitor = new LandmarkVisitor(this, selection, point, tree);
		traverser.forEachMatching(visitor);
		return tree;
	}

	/**
	 * Resolves a selection within a set item.
	 * @param item The item on which selection is to be tested.
	 * @param region The selection region.
	 * @param point The selection point.
	 * @return A node in the hierarchy or null if no nested descendants were found.
	 */
	DecoratorNode resolveCollection(SetExplorerItem item, PointRect region, AltitudePoint point) {
		DecoratorNode node = null;
		LabelSet set = (LabelSet) item.getTrackData();
		Iterable<Feature> points = (Iterable<Feature>) set.getFeatures();
		for (Feature pt : points) {
			if (region.containsPoint(pt.getLocation())) {
				// The parent is created and selected on the first feature inside the region. Its
				// index comes from that first feature; later hits only add children.
				if (node == null) {
					node = new DecoratorNode(item).select();
					node.setIndex(set.indexOf(pt));
				}
				node.addChild(new DecoratorNode(item.createSetCell(context, pt), pt.getLocation()));
				// Once more than MAX_MULTI_ITEMS features match, children are dropped and the scan
				// stops. With the default 25, the 26th hit clears the list. The point copied from
				// the first child stays, so the node is still complete.
				if (node.getChildCount() > MAX_MULTI_ITEMS) {
					node.clearChildren();
					break;
				}
			}
		}
		return node;
	}
	
	/**
	 * Resolves a selection within a line item.
	 * @param item The item on which selection is to be tested.
	 * @param selection The selection rectangle.
	 * @param point The selection point.
	 * @return A node in the hierarchy or null if no nested descendants were found.
	 */
	DecoratorNode resolveLinked(RouteExplorerItem item, PointRect selection, AltitudePoint point) {
		DecoratorNode node;
		Track2 route = (Track2) item.getTrackData();
		// Only the feature nearest the key point is used, and only if it also lies in the
		// rectangle. The child is selected, the parent is not.
		AltitudePoint pt = NearestPointFinder.findNearestZone(route, point);
		if (pt != null && selection.containsPoint(pt)) {
			node = new DecoratorNode(item);
			node.setIndex(route.indexOfNode(pt));
			node.addChild(new DecoratorNode(item.getItem(context, route.indexOfNode(pt)), pt).select());
		} else {
			node = null;
		}
		return node;
	}

	/**
	 * Resolves a selection within a path item and, for routes,
	 * within its anchors.
	 * @param item The path item on which selection is to be
	 * tested.
	 * @param selection The selection rectangle.
	 * @param point The selection point.
	 * @return A node in the hierarchy or null if no spatial
	 * intersection exists.
	 */
	DecoratorNode resolveNested(PathBase item, PointRect selection, AltitudePoint point) {
		DecoratorNode node = null;
		PathShape route = (PathShape) item.getTrackData();
		// For routes, every anchor inside the rectangle becomes a child, before the nearest path
		// point is handled.
		if (item instanceof RouteBase) {
			RouteBase routeItem = (RouteBase) item;
			Track track = (Track) routeItem.getTrackData();
			Iterable<Feature> points = (Iterable<Feature>) track.getPoints().getFeatures();
			for (Feature pt : points) {
				if (selection.containsPoint(pt.getLocation())) {
                    if (node == null) {
                    	node = new DecoratorNode(item);
                    }
					node.addChild(new DecoratorNode(routeItem.getItem(pt), pt.getLocation()));
				}
			}
		}
        AltitudePoint pt = NearestPointFinder.findNearestZone(route, point);
		// The nearest path point sets the node's index and adds a selected child. Since the parent
		// is never selected, getSoleChild on it returns null.
		if (pt != null && selection.containsPoint(pt)) {
			int index = route.indexOfNode(pt);
            DecoratorNode child;
            if (node == null) {
            	node = new DecoratorNode(item);
            }
            node.setIndex(index);
            child = new DecoratorNode(item.getItem(context, index), pt);
			node.addChild(child.select());
		}
		return node;
	}

	/**
	 * Resolves a selection within an area item.
	 * @param item The area item on which selection is to be
	 * tested.
	 * @param selection The selection rectangle.
	 * @param point The selection point.
	 * @return A node in the hierarchy or null if no spatial
	 * intersection exists.
	 */
	DecoratorNode resolveIndexed(AreaBase item, PointRect selection, AltitudePoint point) {
		DecoratorNode node;
		PointSeries region = (PointSeries) item.getTrackData();
		int index = NearestPointFinder.indexOfNearest(region, point);
		// A negative index means there is no nearest vertex, and no node is produced.
		if (index >= 0) {
			AltitudePoint pt = region.getPoint(index);
			if (selection.containsPoint(pt)) {
				node = new DecoratorNode(item);
				node.setIndex(index);
				node.addChild(new DecoratorNode(item.getItem(context, index), pt).select());
			} else if (region.containsPoint(point)) {
				node = new DecoratorNode(item, point);
			} else {
				node = null;
			}
		} else {
			node = null;
		}
		return node;
	}
	
	/**
	 * Resolves a selection within the children of a specified tree node.
	 * @param item The parent.
	 * @param selection The selection rectangle.
	 * @param point The selection point.
	 * @return A selected node holding the matching children of the tree node.
	 */
	DecoratorNode resolveTree(ExplorerTreeAdapter item, PointRect selection, AltitudePoint point) {
		// Always returns a selected node. Callers keep it only if a child made it complete.
		DecoratorNode node = new DecoratorNode(item).select();
		visitChildren(node, item, selection, point);
		return node;
	}
	
	//	 Tree Hierarchy Items---------------------------------------------
	/**
	 * Visits all of the group's children.
	 * @param node The parent context.
	 * @param item The parent.
	 * @param selection The selection rectangle.
	 * @param point The selection point.
	 * @return <TT>true</TT> to continue visiting, <TT>false</TT> otherwise.
	 */
	private boolean visitChildren(DecoratorNode node, ExplorerTreeAdapter item, PointRect selection, AltitudePoint point) {
		// Matches from nested archive objects are added to the same node, so the hierarchy is
		// flattened. false means the cap was exceeded, and it unwinds every recursion level.
		boolean result;
		ArchiveObject obj = (ArchiveObject) item.getTrackData();
		Iterable<Entity> children = obj.getChildren();
		for (Entity entity : children) {
			if (entity.getPrimitive().intersects(selection) && item.isVisibleEntry(entity)) {
				MapLayer itm = item.createEntryLayer(context, entity);
				// Entries for which createEntryLayer returns null are skipped.
				if (itm == null) {
					continue;
				}
				DecoratorNode child;
				if (entity instanceof ArchiveObject) {
					if (!visitChildren(node, (ExplorerTreeAdapter) itm, selection, point)) {
						return false;
					}
					child = null;
				} else if (entity instanceof Feature) {
					child = new DecoratorNode(itm, entity.getLocation());
				} else if (entity instanceof Track2) {
					child = resolveLinked((RouteExplorerItem) itm, selection, point);
				} else if (entity instanceof PointSeries) {
					child = resolveIndexed((AreaBase) itm, selection, point);
				} else if (entity instanceof LabelSet) {
					child = resolveCollection((SetExplorerItem) itm, selection, point);
				} else if (entity instanceof AreaSet) {
					child = resolveNested((PathBase) itm, selection, point);
				} else {
					child = null;
				}
				// Children without a valid point are dropped.
				if (child != null && child.isComplete()) {
					node.addChild(child);
				}
				// The cap counts children across the whole flattened subtree, not per level.
				if (node.getChildCount() > MAX_MULTI_ITEMS) {
					node.clearChildren();
					result = false;
					return result;
				}
			}	
		}
		result = true;
		return result;
	}
}
