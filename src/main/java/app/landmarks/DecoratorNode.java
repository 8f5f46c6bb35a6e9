package app.landmarks;

import java.util.ArrayList;

/**
 * Defines a landmark hierarchy selection in the tap-selection tree.
 */
public class DecoratorNode {
	//	 Instance Fields--------------------------------------------------
	//	 Immediate Fields-------------------------------------------------
	private final MapLayer item;
	/**
	 * A fresh point that the node owns. The node counts as complete only once this point is valid.
	 */
	private final GeoPoint selection = new GeoPoint();

	//	 Derived Fields---------------------------------------------------
	private ArrayList children = null;
	private boolean selected = false;
	
	/**
	 * -1 means no index has been assigned.
	 */
	private int index = -1;
	
	//	 Constructors-----------------------------------------------------
	/**
	 * Creates a new instance with a specified item.
	 * @param item - The landmark.
	 */
	public DecoratorNode(MapLayer item) {
		this.item = item;
	}

	/**
	 * Creates a new instance with a specified item and point.
	 * @param item - The landmark.
	 * @param selection - The selection point.
	 */
	public DecoratorNode(MapLayer item, GeoPoint selection) {
		this.item = item;
		// Copies into the node's own point, so later changes to the caller's GeoPoint do not reach
		// this node.
		this.selection.copyFrom(selection);
	}

	//	 Properties-------------------------------------------------------
	/**
	 * Marks this node as selected.
	 * @return This node.
	 */
	public DecoratorNode select() {
		this.selected = true;
		return this;
	}

	/**
	 * Returns <TT>true</TT> when the item is selected, <TT>false</TT> otherwise.
	 */
	public boolean isSelected() {
		return selected;
	}
	
	/**
	 * Sets the index assigned to this selection node.
	 * @param index The index.
	 */
	public void setIndex(int index) {
		this.index = index;
	}
	
	/**
	 * Returns the optional index assigned to this selection node.
	 * @return The index.
	 */
	public int getIndex() {
		return index;
	}
	
	/**
	 * Adds a child node to the selection.
	 * @param node The child node to add.
	 */
	public void addChild(DecoratorNode node) {
		if (children == null) {
			children = new ArrayList();
		}
		children.add(node);
		// An incomplete node takes its point from the first complete child added. Once valid,
		// later children never overwrite it.
		if (!isComplete() && node.isComplete()) {
			selection.copyFrom(node.getSelection());
		}
	}

	/**
	 * Returns <TT>true</TT> if this selection node has child nodes, <TT>false</TT> otherwise.
	 * @return <TT>true</TT> if this selection node has child nodes, <TT>false</TT> otherwise.
	 */
	public boolean hasChildren() {
		// Tests whether the list exists. After clearChildren this is false, even if the list had
		// held nodes.
		return children != null;
	}
	
	/**
	 * Retrieves all child nodes of this selection node.
	 * @return A list containing all of the selection node's children, or null if this node contains no children.
	 */
	public ArrayList getChildren() {
		return children;
	}

	/**
	 * Retrieves the number of child nodes in this selection node.
	 * @return The number of child nodes in this selection node.
	 */
	public int getChildCount() {
		return children != null ? children.size() : 0;
	}

	/**
	 * Clears all of the child nodes of this selection node.
	 */
	public void clearChildren() {
		if (children != null) {
			children.clear();
		}
		// Resetting to null makes hasChildren false and getChildren return null after a clear.
		children = null;
	}
	
	/**
	 * Returns the item of this selection node.
	 * @return The item of this selection node.
	 */
	public MapLayer getItem() {
		return item;
	}

	/**
	 * Returns <TT>true</TT> if this node contains a valid selection point.
	 * @return <TT>true</TT> if this node contains a valid selection point.
	 */
	public boolean isComplete() {
		return selection.isValid();
	}
	
	/**
	 * Returns the selection point of this node.
	 * @return The selection point on the item.
	 */
	public GeoPoint getSelection() {
		return selection;
	}
	
	//	 Methods----------------------------------------------------------
	/**
	 * Attempts to resolve and return the sole child of the node.
	 * @return The sole child of the node or null if no such child exists.
	 */
	public DecoratorNode getSoleChild() {
		// Returns a child only when a selected node has exactly one child, and that child is
		// complete, childless and unselected.
		if (isSelected() && children != null && children.size() == 1) {
			DecoratorNode node = (DecoratorNode) children.get(0);
			if (node.isComplete() && !node.hasChildren() && !node.isSelected()) {
				return node;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
}
