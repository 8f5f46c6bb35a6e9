/*
 * Callbacks from the grid: build a cell for an id and position, and handle a cell tap.
 */
package app.landmarks;

public interface GridActionListener {

	void onCellClicked(final FieldGridLayout grid, SideItemInfo cell);

	SideItemInfo createCell(final FieldGridLayout grid, final int valueId, final int[] indexPref);

}
