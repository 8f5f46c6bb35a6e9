/*
 * Adds no members; the expandable and selectable item layer interfaces both extend it.
 */
package app.landmarks;

public interface ItemLayerCapable extends ItemLayer {
}
