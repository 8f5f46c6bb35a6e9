/*
 * Base series that keeps row data, a value formatter, an optional label and cached min and max.
 * Subclasses fill min and max in update; getRange, which ChartView2 uses for its x ratio, is max
 * minus min of that cache, so it is stale until update runs.
 */
package app.landmarks;

public abstract class DataSeries implements Series {
    protected final RowView data;
    protected final ValueFormatter axis;
    protected String label = null;
    protected double min = 0;
    protected double max = 0;

    public DataSeries(final RowView data, final ValueFormatter axis, String label) {
        this.data = data;
        this.axis = axis;
        this.label = label;
    }

    //---------------------------
    // data interface
    //---------------------------

    @Override
    public int size() { return data.rowCount(); }

    //---------------------------
    // public properties
    //---------------------------

    public float getValueAt(int index) { return data.valueAt(index); }

    public double getMax() { return max; }
    public double getMin() { return min; }
    @Override
    public double getRange() { return max - min; }

    public boolean hasLabel() { return label != null; }
    public String getLabel() { return label; }

    public String formatValue(double value) { return axis.format(value); }
}
