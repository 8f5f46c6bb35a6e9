package app.landmarks;

/**
 * One column of a TableView, as a chart series reads it.
 */
public class RowView {
	private final TableView table;
	private final int column;

	public RowView(TableView table, int column) {
		this.table = table;
		this.column = column;
	}

	public int rowCount() {
		return table.rowCount();
	}

	public float valueAt(int row) {
		return table.valueAt(column, row);
	}

	public float minValue() {
		return table.minValue(column);
	}

	public float maxValue() {
		return table.maxValue(column);
	}
}
