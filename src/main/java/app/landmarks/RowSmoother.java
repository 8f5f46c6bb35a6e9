/*
 * Replaces a table column with its moving average.
 */
package app.landmarks;

public class RowSmoother {

    private final Table series;

    public RowSmoother(Table series) {
        this.series = series;
    }

    public void smooth(int yColumn, int windowSize, boolean steep) {
        int n = series.rowCount();
        // The averages are computed into their own array before the column is cleared. When steep
        // is true, the edge rows are also averaged over their truncated windows; when it is false,
        // they keep their values.
        float[] filtered = SeriesFilters.movingAverage(series, yColumn, windowSize, steep);
        series.clearColumn(yColumn);
        for (int row = 0; row < n; row++)
            series.setCell(yColumn, row, filtered[row]);
        series.closeColumn(yColumn);
    }
}
