/*
 * Click handler attached to grid cells only in edit mode; it passes the tapped cell to the grid's
 * listener.
 */
package app.landmarks;

import android.view.View;

class GridClickListener extends ViewClickListener {

	final FieldGridLayout grid;
	private final SideItemInfo cell;

	GridClickListener(final FieldGridLayout layout, final Object owner, final SideItemInfo cell) {
		super(owner);
		this.grid = layout;
		this.cell = cell;
	}

	/**
	 * @uithread
	 */
	@Override
	public void handleClick(final View view) {
		grid.listener.onCellClicked(grid, cell);
	}

}
