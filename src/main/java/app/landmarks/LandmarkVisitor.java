/*
 * Acts as the filter that LandmarkSelector.collect passes to the decorator manager. Each visible
 * layer whose renderer rectangle intersects the search rectangle gets a DecoratorNode, built by
 * the selector resolver that matches the layer's type. Complete nodes are appended to the results
 * list that collect later returns.
 */
package app.landmarks;

import java.util.ArrayList;

/** {@link DecoratorFilter} implementation that builds the hierarchy for the tap-selection context. */
class LandmarkVisitor implements DecoratorFilter {
    //	 Instance Fields------------------------------------------------------
    //	 Immediate Instance Field-------------------------------------------
    final LandmarkSelector selector;
    private final PointRect filter;
    private final AltitudePoint key;
    private final ArrayList results;
    
    //	 Constructors--------------------------------------------------------
    /**
     * Creates a new instance.
     * @param selector The owning selector.
     * @param searchArea The search area.
     * @param searchPoint The search point.
     * @param results The selection result.
     */
    LandmarkVisitor(LandmarkSelector selector, PointRect searchArea, AltitudePoint searchPoint, ArrayList results) {
        this.selector = selector;
        filter = searchArea;
        key = searchPoint;
        this.results = results;
    }
    
    //	 Methods-------------------------------------------------------------
    @Override
    public boolean accept(MapLayer landmark) {
        // Hidden layers produce no node, and neither do layers with no renderer rectangle or one
        // that misses the search rectangle.
        if (landmark.isVisible()) {
            PointRect renderer = landmark.getRenderer();
            if (renderer != null && renderer.intersects(filter)) {
                DecoratorNode node;
                // The checks run in order and the first matching type wins; a layer of none of
                // these types yields null.
                if (landmark instanceof LocationExplorerItem) {
                    // A location layer needs no resolving; its node is complete as soon as the
                    // layer's location is valid.
                    node = new DecoratorNode(landmark, landmark.getTrackData().getLocation());
                } else if (landmark instanceof RouteExplorerItem) {
                    node = selector.resolveLinked((RouteExplorerItem) landmark, filter, key);
                } else if (landmark instanceof SetExplorerItem) {
                    node = selector.resolveCollection((SetExplorerItem) landmark, filter, key);
                } else if (landmark instanceof AreaBase) {
                    node = selector.resolveIndexed((AreaBase) landmark, filter, key);
                } else if (landmark instanceof PathBase) {
                    node = selector.resolveNested((PathBase) landmark, filter, key);
                } else if (landmark instanceof ExplorerTreeAdapter) {
                    node = selector.resolveTree((ExplorerTreeAdapter) landmark, filter, key);
                } else {
                    node = null;
                }
                // Only complete nodes are kept. A tree or set node starts with no point and
                // becomes complete when addChild copies in a complete child's point, so a tree
                // node with no matching children is dropped.
                if (node != null && node.isComplete()) {
                    results.add(node);
                }
            }
        }
        // Returns true for every layer, whether it was kept or skipped.
        return true;
    }
}
