package app.landmarks;

public class PlainSeries extends DataSeries {
    public PlainSeries(final RowView data, final ValueFormatter axis, String label) {
        super(data, axis, label);
        // Cache common extrema in local fields:
        update();
    }

    // Series MUST BE sequential!
    @Override
    public void update() {
        // Takes the first row as min and the last as max, so rows must ascend. Otherwise the range
        // is zero or negative and the chart gets no x ratio.
        if (data.rowCount()>0) {
            min = data.valueAt(0);
            max = data.valueAt(data.rowCount() - 1);
        }
        else {
            min = max = 0;
        }
    }
}
