/*
 * Lays data field views out in rows whose cell counts come from lineCols, storing the value shown
 * in each cell as an int preference keyed by row and column. rebuildGrid removes the views,
 * releases the old cells, asks the GridActionListener to create a cell for each stored id and adds
 * one view per cell in row order, so child index equals cell index. Measuring and layout rely on
 * that match and on every cell being filled: a null cell makes sizing throw, and onMeasure logs it
 * and falls back to the default. Rows or cells whose id is -1 (None) get reduced size, weighted by
 * ratio and minCellSize, which depend on edit mode.
 */
package app.landmarks;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public class FieldGridLayout extends ViewGroup implements Finishable {

	public static final int SINGLE_LINE_COLS = AppEnvironment.registry.getInt("navigation.grids.single_line_cols", 3);
	public static final int FIRST_LINE_COLS = AppEnvironment.registry.getInt("navigation.grids.first_line_cols", 3);
	public static final int SECOND_LINE_COLS = AppEnvironment.registry.getInt("navigation.grids.second_line_cols", 3);
	/**
	 * Chooses between measurePerLineText, which sizes text per row, and measureUniform, which uses
	 * one shared size across rows.
	 */
	private static final boolean TEXT_SIZE_PER_LINE = AppEnvironment.registry.getBoolean("navigation.grids.text_size_per_line", true);

	private final UiContext themeContext;
	private final PrefStore cache;

	/**
	 * Left package-visible so GridClickListener and GridLongClickListener can call it through
	 * grid.listener.
	 */
	final GridActionListener listener;

	private final int[] lineCols;
	private final int lineCount;
	private final int cellCount;
	/**
	 * Flat array in row order, so with lineCols {3, 2} row 1 starts at index 3.
	 */
	private final SideItemInfo[] cells;

	private boolean editMode = false;
	/**
	 * Starts at the edit-mode values while editMode starts false; setEditMode_UIT sets both.
	 */
	private float ratio = 0.33f;
	private int minCellSize = DisplayScale.scaleRound(48.0f);

	public FieldGridLayout(final CoreBuilder theme, final GridActionListener listener, final int[] lineCols) {
		super(theme.getUiContext().getContext());

		this.themeContext = theme.getUiContext();
		this.listener = listener;
		this.lineCols = lineCols;
		this.lineCount = this.lineCols.length;
		this.cellCount = sumCols(this.lineCols);
		this.cells = new SideItemInfo[this.cellCount];
		this.cache = theme.getSettings().getPrefStore();
	}
	
	@Override
	public void finish() {
		// Releases the cells without removing their views from this layout.
		AppLog.debugDestructor(getClass().getSimpleName() + "{" + listener.getClass().getSimpleName() + "}");
		rebindCells();
	}
	
	private void rebindCells() {
		for (int i = 0; i < cells.length; ++i) {
			// Each slot is replaced by whatever Releaser.finishQuietly returns for it.
			cells[i] = (SideItemInfo) Releaser.finishQuietly(cells[i]);
		}
	}

	/**
	 * @uithread
	 */
	public void setEditMode_UIT(final boolean newMode) {
		// Only the sizing fields change here; click listeners are attached when cells are built,
		// so new cells pick up the mode only after rebuildGrid.
		editMode = newMode;
		if (newMode) {
			// In edit mode, empty rows and cells keep a minimum visible size so they can be
			// tapped; outside it they shrink to nothing.
			ratio = 0.33f;
			minCellSize = DisplayScale.scaleRound(48.0f);
		} else {
			ratio = 0.0f;
			minCellSize = 0;
		}
	}

	public boolean isEditMode() {
		return editMode;
	}

	private int sumCols(final int[] cols) {
		int sum = 0;
		for (int col : cols) {
			sum += col;
		}
		return sum;
	}

	private int getLineCols(final int lineIndex) {
		return lineCols[lineIndex];
	}
	
	public boolean hasCellType(final int id) {
		// Linear search over the built cells, skipping null slots.
		boolean hasType = false;
		for (int i = 0; i < cells.length; ++i) {
			final SideItemInfo cell = cells[i];
			if (cell != null) {
				final int valueId = cell.getId();
				if (valueId == id) {
					hasType = true;
					break;
				}
			}
		}
		return hasType;
	}

	public void setCellValue(final String key, final SideItemInfo cell, final int value) {
		// Choosing the value a cell already shows changes nothing and skips the rebuild.
		if (value != cell.getId()) {
			// Clear the same value from the other cells
			for (int i = 0; i < cells.length; ++i) {
				final SideItemInfo popupOther = cells[i];
				if (popupOther != null) {
					final String cacheKey = cacheKey(key, popupOther.getInfo().getIndexPref());
					// Any other slot storing the same id is set to -1 (None), so an id is shown in
					// only one slot at a time; unset slots read as 0.
					if (cache.getInt(cacheKey, 0) == value) {
						cache.putInt(cacheKey, -1);
					}
				}
			}
			// Modify pref value for this cell
			cache.putInt(cacheKey(key, cell.getInfo().getIndexPref()), value);
			rebuildGrid(key);
		}
	}

	private String cacheKey(final String key, final int[] indexPref) {
		// For example, key "k" with position {1, 2} gives "k1_2".
		return key + indexPref[0] + "_" + indexPref[1];
	}

	public void rebuildGrid(final String key) {
		AppLog.debugValue(getClass().getSimpleName() + "{" + listener.getClass().getSimpleName() + "}", "doRebuildGridContent_UIT");
		// The order matters: old views go first, then old cells are released, then new cells and
		// views are added in the same order.
		removeAllViews();
		rebindCells();
		populateCells(key);
	}

	private void populateCells(final String key) {
		int cellIndex = 0;

		for (int lineIndex = 0; lineIndex < lineCount; ++lineIndex) {
			final int lineCellCount = getLineCols(lineIndex);
			for (int colIndex = 0; colIndex < lineCellCount; ++colIndex) {
				final int column;
				// With exactly three columns, the middle view reads the preference for column 2
				// and the right view reads column 1; other row widths map one to one.
				if (lineCellCount == 3) {
					if (colIndex == 1) {
						column = 2;
					} else if (colIndex == 2) {
						column = 1;
					} else {
						column = colIndex;
					}
				} else {
					column = colIndex;
				}
				cells[cellIndex + colIndex] = loadCell(key, new int[] { lineIndex, column });
				cells[cellIndex + colIndex].dispose();
				final DataFieldView dataField = cells[cellIndex + colIndex].getInfo();
				dataField.setEditMode_UIT(editMode);
				// The first cell aligns left, the last aligns right and any in between are
				// centred; a single-cell row counts as first and aligns left.
				if (colIndex == 0) {
					dataField.setHorizontalGravity_UIT(Gravity.LEFT);
				} else if (colIndex == lineCellCount - 1) {
					dataField.setHorizontalGravity_UIT(Gravity.RIGHT);
				} else {
					dataField.setHorizontalGravity_UIT(Gravity.CENTER);
				}
				addView(dataField);
			}
			cellIndex += lineCellCount;
		}
	}

	private SideItemInfo loadCell(final String key, final int[] indexPref) {
		final SideItemInfo cell;
		// A slot with no stored value reads 0, which is still handed to the listener as an id.
		final int valueId = cache.getInt(cacheKey(key, indexPref), 0);
		// Negative ids mean the slot was set to None.
		if (valueId >= 0) {
			SideItemInfo newCell;
			try {
				newCell = listener.createCell(this, valueId, indexPref);
			} catch (Throwable e) {
				AppLog.logSilentConcern(this, "onLoadDataFieldOpt_UIT", AppLog.describe(e));
				newCell = null;
			}
			if (newCell != null) {
				// Stores the id the listener actually built, which can differ from the requested
				// one.
				cache.putInt(cacheKey(key, indexPref), newCell.getId());
			}
			cell = newCell;
		} else {
			// User has set the value to None
			cell = null;
		}
		// A null result, a listener exception or a None slot all end up as a NoneFieldView (id -1)
		// wrapping a plain field at this position.
		return attachCellListeners(cell == null ? new NoneFieldView(new DataFieldView(themeContext.getContext(), indexPref)) : cell);
	}

	private SideItemInfo attachCellListeners(final SideItemInfo cell) {
		final DataFieldView dataField = cell.getInfo();
		Services.getRegistry().makeClickable(dataField);
		// Long click is always wired to the listener.
		dataField.setOnLongClickListener(new GridLongClickListener(this, this, cell));
		// Click listener only while the user is editing
		if (editMode) {
			dataField.setOnClickListener(new GridClickListener(this, this, cell));
		}
		return cell;
	}

	private boolean isEmptySlot(final int line, final int column) {
		// line is the flat index where the row starts, not the row number.
		return cells[line + column].getId() == -1;
	}

	private int countEmptySlots(final int line, final int lineIndex) {
		final int rowSlots = getLineCols(lineIndex);
		int count = 0;
		for (int i = 0; i < rowSlots; ++i) {
			if (isEmptySlot(line, i)) {
				++count;
			}
		}
		return count;
	}

	/**
	 * A row is empty only when every slot in it has id -1; the first non-empty slot returns false
	 * at once.
	 */
	private boolean isRowEmpty(final int line, final int lineIndex) {
		boolean empty = false;
		final int rowSlots = getLineCols(lineIndex);
		for (int i = 0; i < rowSlots; ++i) {
			if (cells[line + i].getId() != -1) {
				// Do not need to evaluate entire loop
				return empty;
			}
		}
		return empty = true;
	}

	private int countEmptyRows() {
		int count = 0;
		int line = 0;
		for (int lineIndex = 0; lineIndex < lineCount; ++lineIndex) {
			if (isRowEmpty(line, lineIndex)) {
				++count;
			}
			line += getLineCols(lineIndex);
		}
		return count;
	}
	
	private int[] computeCellSizes(final int parentHeight, final int rowCount) {
		// Splits the height between full rows (index 0) and empty rows (index 1); if the even
		// share is already at or below minCellSize, all rows get the even share.
		final int cellSize = (int) Math.floor(1.f * parentHeight / rowCount);
		final int[] cellSizes = new int[2];
		if (cellSize <= minCellSize) {
			// Too little space to size empty rows differently
			cellSizes[0] = cellSize;
			cellSizes[1] = cellSize;
		} else {
			final int emptyRowCount = countEmptyRows();
			final int notEmptyRowCount = rowCount - emptyRowCount;
			if (emptyRowCount == 0) {
				cellSizes[0] = cellSize;
				cellSizes[1] = cellSize;
			} else if (notEmptyRowCount == 0) {
				// When every row is empty, edit mode spreads them over the whole height, while
				// view mode gives each minCellSize, which is 0 outside edit mode.
				if (editMode) {
					// OK to use all vertical space
					cellSizes[0] = cellSize;
					cellSizes[1] = cellSize;
				} else {
					// Do not fill vertical space
					cellSizes[0] = minCellSize;
					cellSizes[1] = minCellSize;
				}
			} else {
				// Empty rows get a share of the height weighted by ratio
				final float emptyRemain = ratio * emptyRowCount;
				final float notEmptyRemain = notEmptyRowCount;
				// For example, height 300 with one full and one empty row, ratio 0.33 and
				// minCellSize 48: 0.33 / 1.33 * 300 = 74 for the empty row, and the full row gets
				// 300 - 74 = 226.
				int emptyCellHeight = (int) Math.floor((emptyRemain / (notEmptyRemain + emptyRemain) * parentHeight) / emptyRowCount);
				if (emptyCellHeight < minCellSize) {
					emptyCellHeight = minCellSize;
				}
				// The full rows take whatever height the empty rows leave.
				final int fullCellHeight = (int) Math.floor((parentHeight - emptyCellHeight * emptyRowCount) / notEmptyRowCount);
				cellSizes[0] = fullCellHeight;
				cellSizes[1] = emptyCellHeight;
			}
		}
		return cellSizes;
	}

	private int[] computeRowSizes(final int parentWidth, final int lineWidth, final int emptyColumnCount) {
		// Splits the width between full cells (index 0) and empty cells (index 1); for example,
		// width 300, three slots with one empty and minCellSize 48 gives 48 for the empty cell and
		// (300 - 48) / 2 = 126 for each full one.
		final int cellSize = (int) Math.floor(1.f * parentWidth / lineWidth);
		final int[] cellSizes = new int[2];
		if (cellSize <= minCellSize) {
			// Too little space to size empty cells differently
			cellSizes[0] = cellSize;
			cellSizes[1] = cellSize;
		} else {
			final int notEmptyColumnCount = lineWidth - emptyColumnCount;
			if (emptyColumnCount == 0) {
				cellSizes[0] = cellSize;
				cellSizes[1] = cellSize;
			} else if (notEmptyColumnCount == 0) {
				// An all-empty row keeps even widths.
				cellSizes[0] = cellSize;
				cellSizes[1] = cellSize;
			} else {
				final int emptyCellWidth = minCellSize;
				final int fullCellWidth = (int) Math.floor((parentWidth - emptyCellWidth * emptyColumnCount) / notEmptyColumnCount);
				cellSizes[0] = fullCellWidth;
				cellSizes[1] = emptyCellWidth;
			}
		}
		return cellSizes;
	}

	/**
	 * Fits the text of each ValueUnitView in one row that has data and returns the smallest size
	 * found, starting from lineMaxTextSize. With no size given yet (Integer.MAX_VALUE), the first
	 * field first grows towards 95% of its cell. Each field then shrinks until it fits its width
	 * and the row height. Both loops stop after 5 steps or when fitTextSize reports no change.
	 */
	private int fitRowTextSizes(int line, int rowSlots, final int[] rowSizes, final int width, final int cellHeight, final int lineMaxTextSize) {
		final int cellWidth = rowSizes[0];
		final int fillCellWidth = rowSizes[1];
		// Unspecified specs let each field report the natural size of its text at the current text
		// size.
		final int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		final int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int currentMaxTextSize = lineMaxTextSize;
		for (int i = 0; i < rowSlots; ++i) {
			final View cell = getChildAt(line + i);
			final int maxTextSize;
			if (cell instanceof ValueUnitView) {
				final ValueUnitView dataField = (ValueUnitView)cell;
				if (dataField.hasData()) {
					int measuredWidth;
					int measuredHeight;
					// Cells in None slots get the empty-cell width.
					final int rowCellWidth = isEmptySlot(line, i) ? fillCellWidth : cellWidth;
					// Start from the smallest text size found so far in this row
					if (currentMaxTextSize != Integer.MAX_VALUE) {
						dataField.applyTextSize(currentMaxTextSize);
					}
					dataField.measure(widthSpec, heightSpec);
					measuredWidth = dataField.getMeasuredWidth();
					measuredHeight = dataField.getMeasuredHeight();
					int count = 0;
					// Grow only when no text size is given yet
					if (currentMaxTextSize == Integer.MAX_VALUE) {
						// Grow while the text fills less than 90% of the cell, at most 5 steps
						while (measuredWidth < .9f * rowCellWidth && measuredHeight < .9f * cellHeight) {
							final boolean changed = dataField.fitTextSize(.95f * rowCellWidth, measuredWidth, .95f * cellHeight, measuredHeight);
							dataField.measure(widthSpec, heightSpec);
							measuredWidth = dataField.getMeasuredWidth();
							measuredHeight = dataField.getMeasuredHeight();
							++count;
							if (!changed || count >= 5) {
								break;
							}
						}
						count = 0;
					}
					// Shrink while the text exceeds the cell, at most 5 steps
					while (measuredWidth > 1.f * rowCellWidth || measuredHeight > 1.f * cellHeight) {
						final boolean changed = dataField.fitTextSize(.95f * rowCellWidth, measuredWidth, .95f * cellHeight, measuredHeight);
						dataField.measure(widthSpec, heightSpec);
						measuredWidth = dataField.getMeasuredWidth();
						measuredHeight = dataField.getMeasuredHeight();
						++count;
						if (!changed || count >= 5) {
							break;
						}
					}
					// The size the field ended up with after fitting.
					maxTextSize = dataField.getTextSize();
				} else {
					maxTextSize = currentMaxTextSize;
				}
			} else {
				maxTextSize = currentMaxTextSize;
			}
			// Keep the smallest text size of the row
			currentMaxTextSize = Math.min(currentMaxTextSize, maxTextSize);
		}
		return currentMaxTextSize;
	}

	/**
	 * @uithread
	 */
	private void measureUniform(final int width, final int height) {
		// Gives every row the same text size: lineMaxTextSize carries across rows, so the last
		// value is the smallest one any row needed.
		final int[] cellSizes = computeCellSizes(height, lineCount);
		final int cellHeight = cellSizes[0];
		final int fillCellHeight = cellSizes[1];
		int lineMaxTextSize = Integer.MAX_VALUE;
		int line = 0;
		// Summed from the actual row heights, so with empty rows in view mode the grid can end up
		// shorter than the height it was given.
		int maxHeight = 0;
		for (int lineIndex = 0; lineIndex < lineCount; ++lineIndex) {
			// Empty rows are skipped when fitting text because they hold no data.
			if (!isRowEmpty(line, lineIndex)) {
				final int rowSlots = getLineCols(lineIndex);
				final int emptySlots = countEmptySlots(line, lineIndex);
				final int[] rowSizes = computeRowSizes(width, rowSlots, emptySlots);
				lineMaxTextSize = fitRowTextSizes(line, rowSlots, rowSizes, width, cellHeight, lineMaxTextSize);
				maxHeight += cellHeight;
			} else {
				maxHeight += fillCellHeight;
			}
			line += getLineCols(lineIndex);
		}
		// Second pass: now that the shared size is known, every child is measured exactly to its
		// cell.
		line = 0;
		for (int lineIndex = 0; lineIndex < lineCount; ++lineIndex) {
			final int rowSlots = getLineCols(lineIndex);
			final int emptySlots = countEmptySlots(line, lineIndex);
			final int[] rowSizes = computeRowSizes(width, rowSlots, emptySlots);
			final int cellWidth = rowSizes[0];
			final int fillCellWidth = rowSizes[1];
			final int rowHeight = isRowEmpty(line, lineIndex) ? fillCellHeight : cellHeight;
			for (int i = 0; i < rowSlots; ++i) {
				final View child = getChildAt(line + i);
				// Integer.MAX_VALUE means no row fitted any text, so the text sizes are left as
				// they are.
				if ((child instanceof DataFieldView) && (lineMaxTextSize < Integer.MAX_VALUE)) {
					((DataFieldView)child).applyTextSize(lineMaxTextSize);
				}
				final int rowCellWidth = isEmptySlot(line, i) ? fillCellWidth : cellWidth;
				final int widthMeasureSpec = MeasureSpec.makeMeasureSpec(rowCellWidth, MeasureSpec.EXACTLY);
				final int heightMeasureSpec = MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY);
				child.measure(widthMeasureSpec, heightMeasureSpec);
			}
			line += getLineCols(lineIndex);
		}
		setMeasuredDimension(width, maxHeight);
	}

	/**
	 * @uithread
	 */
	private void measurePerLineText(final int width, final int height) {
		// Same single pass as measureUniform, except the text size is fitted and applied per row.
		final int[] cellSizes = computeCellSizes(height, lineCount);
		final int cellHeight = cellSizes[0];
		final int fillCellHeight = cellSizes[1];
		int line = 0;
		int maxHeight = 0;
		for (int lineIndex = 0; lineIndex < lineCount; ++lineIndex) {
			final int rowSlots = getLineCols(lineIndex);
			final int emptySlots = countEmptySlots(line, lineIndex);
			final int[] rowSizes = computeRowSizes(width, rowSlots, emptySlots);
			final int cellWidth = rowSizes[0];
			final int fillCellWidth = rowSizes[1];
			final int rowHeight = isRowEmpty(line, lineIndex) ? fillCellHeight : cellHeight;
			// Reset for each row, so one row's long value does not shrink the text in the other
			// rows.
			int lineMaxTextSize = Integer.MAX_VALUE;
			if (!isRowEmpty(line, lineIndex)) {
				lineMaxTextSize = fitRowTextSizes(line, rowSlots, rowSizes, width, cellHeight, lineMaxTextSize);
				maxHeight += cellHeight;
			} else {
				maxHeight += fillCellHeight;
			}
			for (int i = 0; i < rowSlots; ++i) {
				final View child = getChildAt(line + i);
				if ((child instanceof DataFieldView) && (lineMaxTextSize < Integer.MAX_VALUE)) {
					((DataFieldView)child).applyTextSize(lineMaxTextSize);
				}
				final int rowCellWidth = isEmptySlot(line, i) ? fillCellWidth : cellWidth;
				final int widthMeasureSpec = MeasureSpec.makeMeasureSpec(rowCellWidth, MeasureSpec.EXACTLY);
				final int heightMeasureSpec = MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY);
				child.measure(widthMeasureSpec, heightMeasureSpec);
			}
			line += getLineCols(lineIndex);
		}
		setMeasuredDimension(width, maxHeight);
	}

	/**
	 * Measures only when both dimensions are positive; otherwise it reports 0 × 0. Any failure,
	 * including a null cell before the first rebuildGrid, is logged and handed to the default
	 * ViewGroup measurement.
	 */
	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		try {
			AppLog.debugCall(getClass().getSimpleName() + "{" + listener.getClass().getSimpleName() + "}", "onMeasure");
			final int width = MeasureSpec.getSize(widthMeasureSpec);
			final int height = MeasureSpec.getSize(heightMeasureSpec);
			if (width > 0 && height > 0) {
				if (TEXT_SIZE_PER_LINE) {
					measurePerLineText(width, height);
				} else {
					measureUniform(width, height);
				}
			} else {
				// No space given, nothing to measure
				setMeasuredDimension(0, 0);
			}
		} catch (Throwable e) {
			AppLog.logSilentWarning(getClass().getSimpleName() + "{" + listener.getClass().getSimpleName() + "}",
					"onMeasure", AppLog.describe(e));
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * Repeats the sizing from measurement with the actual bounds, then places rows from the top
	 * and cells from the left, each advancing by the width or height just used; failures are
	 * logged and the layout is skipped.
	 */
	@Override
	public void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
		try {
			final int lineWidth = right - left;
			final int[] cellSizes = computeCellSizes(bottom - top, lineCount);
			final int cellHeight = cellSizes[0];
			final int fillCellHeight = cellSizes[1];
			int line = 0;
			int lineY = 0;
			for (int lineIndex = 0; lineIndex < lineCount; ++lineIndex) {
				final int rowSlots = getLineCols(lineIndex);
				final int emptySlots = countEmptySlots(line, lineIndex);
				final int[] rowSizes = computeRowSizes(lineWidth, rowSlots, emptySlots);
				final int cellWidth = rowSizes[0];
				final int fillCellWidth = rowSizes[1];
				final int rowHeight = isRowEmpty(line, lineIndex) ? fillCellHeight : cellHeight;
				int lineX = 0;
				for (int i = 0; i < rowSlots; ++i) {
					final View child = getChildAt(line + i);
					final int rowCellWidth = isEmptySlot(line, i) ? fillCellWidth : cellWidth;
					child.layout(lineX, lineY, lineX + rowCellWidth, lineY + rowHeight);
					lineX += rowCellWidth;
				}
				line += getLineCols(lineIndex);
				lineY += rowHeight;
			}
		} catch (Throwable e) {
			AppLog.logSilentWarning(getClass().getSimpleName() + "{" + listener.getClass().getSimpleName() + "}",
					"onLayout", AppLog.describe(e));
		}
	}

}
