/*
 * Adds no members; it is an item layer with its own type name.
 */
package app.landmarks;

public interface ExpandableItemLayer extends ItemLayerCapable {
}
