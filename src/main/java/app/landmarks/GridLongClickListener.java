/*
 * Long-click handler attached to every grid cell; it calls the same onCellClicked callback as a
 * tap and returns true to report the press as handled.
 */
package app.landmarks;

import android.view.View;

class GridLongClickListener extends ViewLongClickListener {

	final FieldGridLayout grid;
	private final SideItemInfo cell;

	GridLongClickListener(final FieldGridLayout layout, final Object owner, final SideItemInfo cell) {
		super(owner);
		this.grid = layout;
		this.cell = cell;
	}

	/**
	 * @uithread
	 */
	@Override
	public boolean handleLongClick(final View view) {
		grid.listener.onCellClicked(grid, cell);
		return true;
	}

}
