package app.landmarks;

/**
 * The float columns of a track profile, one row per track point.
 *
 * Rows are built with allocate, addRow and setLastValue and take effect at closeColumns, so the
 * values in place stay readable while a new set is built from them. A single column is rewritten
 * with clearColumn, setCell and closeColumn; its old values stay readable until overwritten.
 * Closing a column fills the cells left unset by its flags: flag 4 interpolates them linearly
 * between the set cells (the ends take the nearest set value), flag 1 repeats the last set value,
 * flag 2 sets the others to 0, otherwise they are NaN; a column with no cell set is all NaN. A column has data once a close finds a value in it; min and max cover its
 * values that are numbers.
 */
public class Table implements TableView {
	private static final int INTERPOLATE = 4;
	private static final int ZERO = 2;
	private static final int REPEAT = 1;

	private final int columns;
	private final int[] flags;
	private final float[] minValues;
	private final float[] maxValues;
	private final boolean[] hasData;
	private float[][] cells;
	private boolean[][] isSet;
	private int rows = 0;
	private int anchor = -1;

	private float[][] nextCells = null;
	private boolean[][] nextSet = null;
	private int nextRows = 0;

	/** The columns read by their number, and extra columns derived from them. */
	public Table(int dataColumns, int extraColumns) {
		columns = dataColumns + extraColumns;
		flags = new int[columns];
		minValues = new float[columns];
		maxValues = new float[columns];
		hasData = new boolean[columns];
		cells = new float[columns][0];
		isSet = new boolean[columns][0];
	}

	/** The column the others are measured along. */
	public void setAnchor(int column) {
		anchor = column;
	}

	public void setFlags(int column, int value) {
		flags[column] = value;
	}

	@Override
	public int rowCount() {
		return rows;
	}

	@Override
	public RowView rowAt(int column) {
		return new RowView(this, column);
	}

	@Override
	public boolean hasData(int column) {
		return hasData[column];
	}

	@Override
	public float valueAt(int column, int row) {
		return cells[column][row];
	}

	@Override
	public float minValue(int column) {
		return minValues[column];
	}

	@Override
	public float maxValue(int column) {
		return maxValues[column];
	}

	public void setMinValue(int column, float value) {
		minValues[column] = value;
	}

	public void setMaxValue(int column, float value) {
		maxValues[column] = value;
	}

	/** Starts a new set of rows, room made for capacity of them. */
	public void allocate(int capacity) {
		nextCells = new float[columns][Math.max(capacity, 1)];
		nextSet = new boolean[columns][Math.max(capacity, 1)];
		nextRows = 0;
	}

	public void addRow() {
		if (nextRows == nextCells[0].length) {
			int size = nextRows * 2;
			for (int c = 0; c < columns; c++) {
				nextCells[c] = java.util.Arrays.copyOf(nextCells[c], size);
				nextSet[c] = java.util.Arrays.copyOf(nextSet[c], size);
			}
		}
		nextRows++;
	}

	public void setLastValue(int column, float value) {
		nextCells[column][nextRows - 1] = value;
		nextSet[column][nextRows - 1] = true;
	}

	/** Puts the rows built since allocate in place and closes every column. */
	public void closeColumns() {
		rows = nextRows;
		for (int c = 0; c < columns; c++) {
			cells[c] = java.util.Arrays.copyOf(nextCells[c], rows);
			isSet[c] = java.util.Arrays.copyOf(nextSet[c], rows);
			closeColumn(c);
		}
		nextCells = null;
		nextSet = null;
	}

	/** Starts rewriting a column: its cells count as unset until setCell sets them. */
	public void clearColumn(int column) {
		isSet[column] = new boolean[rows];
		hasData[column] = false;
		minValues[column] = 0;
		maxValues[column] = 0;
	}

	public void setCell(int column, int row, float value) {
		cells[column][row] = value;
		isSet[column][row] = true;
	}

	public void closeColumn(int column) {
		float[] values = cells[column];
		boolean[] set = isSet[column];
		boolean anySet = false;
		for (int r = 0; r < rows && !anySet; r++)
			anySet = set[r];
		int previous = -1;
		for (int r = 0; r <= rows; r++) {
			if (r < rows && !set[r])
				continue;
			// cells previous+1 .. r-1 are unset
			for (int u = previous + 1; u < r; u++)
				values[u] = anySet ? fill(column, values, previous, r, u) : Float.NaN;
			previous = r;
		}

		boolean any = false;
		float min = 0, max = 0;
		for (int r = 0; r < rows; r++) {
			float value = values[r];
			if (Float.isNaN(value))
				continue;
			if (!any || value < min)
				min = value;
			if (!any || value > max)
				max = value;
			any = true;
		}
		hasData[column] = any;
		minValues[column] = min;
		maxValues[column] = max;
		java.util.Arrays.fill(set, true);
	}

	private float fill(int column, float[] values, int before, int after, int row) {
		boolean hasBefore = before >= 0;
		boolean hasAfter = after < rows;
		if ((flags[column] & INTERPOLATE) != 0 && (hasBefore || hasAfter)) {
			if (!hasBefore)
				return values[after];
			if (!hasAfter)
				return values[before];
			return values[before] + (values[after] - values[before]) * (row - before) / (after - before);
		}
		if ((flags[column] & REPEAT) != 0 && hasBefore)
			return values[before];
		return (flags[column] & ZERO) != 0 ? 0f : Float.NaN;
	}
}
