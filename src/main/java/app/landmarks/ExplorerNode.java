/*
 * Marker type for explorer nodes that adds nothing to IndexedList.
 */
package app.landmarks;

public interface ExplorerNode extends IndexedList
{}
