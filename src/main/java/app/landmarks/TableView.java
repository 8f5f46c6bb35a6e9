package app.landmarks;

/**
 * Numbered columns of float values read by row, as the profile charts and exports read them.
 */
public interface TableView {
	int rowCount();

	RowView rowAt(int column);

	boolean hasData(int column);

	float valueAt(int column, int row);

	float minValue(int column);

	float maxValue(int column);
}
