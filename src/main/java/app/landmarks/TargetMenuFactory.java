/*
 * Fills the menu shown when the user clicks a map location. On each locationClicked event it
 * collects landmark nodes near the point and adds a detail row for each complete node, with nested
 * rows or buttons for its children. A remove-target button goes on the row of the current target.
 * If no collected node is the target but the target lies inside the click rectangle, it adds a
 * separate row with a remove button. attachMenuListeners is shared with the row classes to wire
 * click and long-click handling.
 */
package app.landmarks;

import android.content.Context;

import java.util.ArrayList;

public class TargetMenuFactory implements EventListener
{
    final LandmarksPlugin landmarks;
    private final UiContext uiContext;
    private final LocationEvents2 locationEvents;
    
    public TargetMenuFactory(final UiContext uiContext, final LandmarksPlugin landmarks) {
        this.uiContext = uiContext;
        this.landmarks = landmarks;
        this.locationEvents = landmarks.getMapView().getCameraController().getEvents();
        this.locationEvents.locationClicked.addListener(this, 50);
    }
    
    /**
     * Long-click is attached only to editable or loaded layers, which are the two cases
     * TargetLongClickListener acts on.
     */
    public static void attachMenuListeners(final MenuItemButton menuItemButton, final UiContext uiContext, final LandmarksPlugin landmarksPlugin, final CellGroupList list, final MapLayer mapLayer, final int n) {
        menuItemButton.setOnClickListener(new TargetClickListener(menuItemButton, landmarksPlugin, uiContext, list, mapLayer, n));
        if (mapLayer.isEditable() || mapLayer.isLoaded()) {
            menuItemButton.setOnLongClickListener(new TargetLongClickListener(mapLayer, uiContext, landmarksPlugin, list));
        }
    }
    
    private void buildMenu(final Context view, final CellGroupList cellGroupList, final AltitudePoint geoPoint, final PointRect pointRect) {
        // Every detail row receives this start time, so pictures stop loading once a second has
        // passed since the click.
        final long currentTimeMillis = System.currentTimeMillis();
        final CellGroup cellGroup = new CellGroup(cellGroupList);
        boolean found = false;
        final ArrayList<DecoratorNode> branches = new LandmarkSelector(this.uiContext, this.landmarks.getMenus()).collect(pointRect, geoPoint);
        // With exactly one collected node, a top-level leaf row may use the larger single-picture
        // layout.
        final boolean b = branches.size() == 1;
        for (final DecoratorNode decoratorNode : branches) {
            if (!decoratorNode.isComplete()) {
                continue;
            }
            final MapLayer decorator = decoratorNode.getItem();
            final ContentCell buildTargetNode = this.buildTargetNode(decoratorNode, cellGroupList, cellGroup, b, currentTimeMillis);
            // Rows are still built for every complete node after the target is found; only the
            // target search stops.
            if (found) {
                continue;
            }
            // A remove button goes on the target's cell only while that cell has no children. When
            // the target is a node's sole child, found is set but no button is added.
            if (this.landmarks.getSideView().isTarget(decorator)) {
                found = true;
                if (buildTargetNode != null && !buildTargetNode.hasChildren()) {
                    this.addRemoveItem(view, cellGroup, buildTargetNode);
                }
            }
            else {
                final DecoratorNode soleChild = decoratorNode.getSoleChild();
                if (soleChild == null || !this.landmarks.getSideView().isTarget(soleChild.getItem())) {
                    continue;
                }
                found = true;
            }
        }
        // Fallback for a target outside the collected nodes but inside the click rectangle. Its
        // row is built at depth 0 with index -1 and no enlarged picture, and the remove button is
        // added before the cell joins the group.
        if (!found) {
            final DestinationPair targetFor = this.landmarks.getSideView().findTargetFor(pointRect);
            if (targetFor != null) {
                final MapLayer target = (MapLayer)targetFor.getFirst();
                final ContentCell targetCell = new ContentCell(new TargetDetailMenuItem(this.uiContext, this.landmarks, cellGroupList, target, 0, -1, false, currentTimeMillis), (GeoPoint)targetFor.getSecond());
                this.addRemoveItem(view, cellGroup, targetCell);
                cellGroup.addCell(targetCell, true);
            }
        }
        // commit is called even when no cell was added.
        cellGroup.commit();
    }
    
    private void addRemoveItem(final Context context, final CellGroup list, final ContentCell contentCell) {
        // The action keeps the cell group, so the group is notified before the side view's target
        // is cleared.
        final MenuItemButton menuItemButton = new MenuItemButton(context, StringResourceIds.landmarks_context_menu_target_remove, new RemoveTargetMenuAction(this, list));
        menuItemButton.setIconResource(DrawableRes.app_action_landmarks_target_remove_24);
        menuItemButton.setLongClickTextResource(StringResourceIds.landmarks_context_menu_target_remove);
        contentCell.addChild(menuItemButton);
    }
    
    private ContentCell buildTargetNode(final DecoratorNode decoratorNode, final CellGroupList list, final CellGroup list2, final boolean splitLines, final long n) {
        return this.addNodes(null, decoratorNode, list, list2, splitLines, n, 0);
    }
    
    /**
     * Three cases. A node with a sole child becomes a detail row for that child, with a compact
     * button for the node itself. A selected leaf under a parent becomes a compact button on the
     * parent's cell. Any other node becomes its own detail row at this depth, with its complete
     * children added recursively at depth + 1. Returns the cell that holds the node.
     */
    private ContentCell addNodes(final ContentCell parentCell, final DecoratorNode decoratorNode, final CellGroupList list, final CellGroup list2, final boolean splitLines, final long n, final int depth) {
        final DecoratorNode soleChild = decoratorNode.getSoleChild();
        ContentCell nodeCell;
        if (soleChild != null) {
            nodeCell = new ContentCell(new TargetDetailMenuItem(this.uiContext, this.landmarks, list, soleChild.getItem(), depth, soleChild.getIndex(), false, n), soleChild.getSelection());
            nodeCell.addChild(new TargetMenuItem(this.uiContext, this.landmarks, list, decoratorNode.getItem(), decoratorNode.getIndex()));
            list2.addCell(nodeCell);
        }
        else if (parentCell != null && decoratorNode.isSelected() && !decoratorNode.hasChildren()) {
            parentCell.addChild(new TargetMenuItem(this.uiContext, this.landmarks, list, decoratorNode.getItem(), decoratorNode.getIndex()));
            nodeCell = parentCell;
        }
        else {
            // For example, with one collected node a childless root gets true, while the same node
            // at depth 1 gets false.
            final boolean b = splitLines && !decoratorNode.hasChildren() && depth == 0;
            nodeCell = new ContentCell(new TargetDetailMenuItem(this.uiContext, this.landmarks, list, decoratorNode.getItem(), depth, decoratorNode.getIndex(), b, n), decoratorNode.getSelection());
            list2.addCell(nodeCell);
            if (decoratorNode.hasChildren()) {
                for (final Object child : decoratorNode.getChildren()) {
                    final DecoratorNode decoratorNode2 = (DecoratorNode) child;
                    // Incomplete children are skipped, just as buildMenu skips incomplete roots.
                    if (decoratorNode2.isComplete()) {
                        this.addNodes(nodeCell, decoratorNode2, list, list2, splitLines, n, depth + 1);
                    }
                }
            }
        }
        return nodeCell;
    }
    
    @Override
    public void onEvent(final EventSource2 source, final EventArgs eventArgs) {
        if (source == this.locationEvents.locationClicked) {
            // The arguments are the context, the cell list, the clicked point and, through get(4),
            // the pick rectangle.
            this.buildMenu((Context)eventArgs.getFirst(), (CellGroupList)eventArgs.getSecond(), (AltitudePoint)eventArgs.getThird(), (PointRect)eventArgs.get(4));
        }
    }
}
