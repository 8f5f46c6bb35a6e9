/*
 * Wraps a filtered Table as a TableView, rescaling columns 0 and 1 by 10^-7 and exposing column 14
 * as column 12 minus column 7, computed per row. The constructor stores the range of that
 * difference in the table, so minValue and maxValue for column 14 read it back while valueAt
 * derives each cell. smoothFilters then smooths columns 8 and 9 in place and bounds column 9. A
 * start and end index of −1 marks the whole track.
 */
package app.landmarks;

public class FilteredTrack implements TableView {
	/**
	 * Stays 0 until setScale is called; within this class only getScale reads it.
	 */
	protected double scale = 0;
	
	protected final Track2 track;
	protected final Table values;
	protected final int startIndex;
	protected final int endIndex;
	protected final FilterSettings settings;
	protected final DataSource context;
	
	public FilteredTrack(Track2 track, Table values, int startIndex, int endIndex, FilterSettings settings, DataSource context) {
		this.values = values;
		this.track = track;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
		this.settings = settings;
		this.context = context;
		
		computeRange(track, values);
	}
	
	public FilteredTrack(Track2 track, Table values, FilterSettings settings, DataSource context) {
		this(track, values, -1, -1, settings, context);
	}
	
	/**
	 * Example: differences 3, −2, 5 give min −2 and max 5; when column 7 or 12 has no data the
	 * stored range is 0 to 0.
	 */
	private void computeRange(Track2 track, Table values) {
		float max = 0;
		float min = 0;
		
		if (values.hasData(7) && values.hasData(12)) {
			int rCount = values.rowCount();
			for (int i = 0; i < rCount; i++) {
				float gap = values.valueAt(12, i) - values.valueAt(7, i);
				
				// The first row seeds both bounds, so an all-positive series keeps a positive
				// minimum instead of 0.
				if (i > 0) {
					if (gap > max) max = gap;
					else if (gap < min) min = gap;
				} else {
					max = gap;
					min = gap;
				}
			}
		}
		
		values.setMinValue(14, min);
		values.setMaxValue(14, max);
	}
	
	public Table getValues() {
		return values;
	}
	
	public Track2 getTrack() {
		return track;
	}
	
	public int getStartIndex() {
		return startIndex;
	}
	
	public int getEndIndex() {
		return endIndex;
	}
	
	public DataSource getContext() {
		return context;
	}
	
	public void setScale(double scale) {
		this.scale = scale;
	}
	
	public double getScale() {
		return scale;
	}
	
	public void smoothFilters() {
		// nr-type 1 disables noise removal
		if (settings.getNrType() == 1) return;
		
		// One window row per 40 rows: 200 rows give width 5 and are smoothed, while 100 rows give
		// 2 and skip smoothing, though column 9 is still clamped.
		int windowSize = rowCount() / 40;
		if (windowSize >= 3) {
			RowSmoother smoother = new RowSmoother(values);
			
			if (values.hasData(8)) smoothColumn(smoother, 8, windowSize);
			if (values.hasData(9)) smoothColumn(smoother, 9, windowSize);
		}
		if (values.hasData(9)) clampColumn(9, -100, 100);
	}
	
	private void smoothColumn(RowSmoother smoother, int col, int windowSize) {
		// The range is captured before smoothing and restored after it, so the column keeps its
		// unsmoothed extremes.
		float min = values.minValue(col);
		float max = values.maxValue(col);
		
		smoother.smooth(col, windowSize, true);
		
		values.setMinValue(col, min);
		values.setMaxValue(col, max);
	}
	
	private void clampColumn(int col, float min, float max) {
		// Between clearColumn and closeColumn each cell is rewritten within [min, max]; with ±100,
		// 130 becomes 100 and −140 becomes −100.
		values.clearColumn(col);
		
		float value;
		int rCount = values.rowCount();
		
		for (int i = 0; i < rCount; i++) {
			value = values.valueAt(col, i);
			
			if (value > max)
				values.setCell(col, i, max);
			else if (value < min)
				values.setCell(col, i, min);
			else
				values.setCell(col, i, value);
		}
		values.closeColumn(col);
	}
	
	@Override
	public int rowCount() {
		return values.rowCount();
	}
	
	@Override
	public RowView rowAt(int rowIndex) {
		return new RowView(this, rowIndex);
	}
	
	@Override
	public boolean hasData(int index) {
		// Column 14 is reported present only when columns 7 and 12 both are, because valueAt
		// derives it from them.
		return (index == 14) ? hasBothElevations() : values.hasData(index);
	}
	
	@Override
	public float valueAt(int index, int rowId) {
		// Columns 0 and 1 hold values scaled by 10^7, so a stored 485000000 reads as 48.5.
		return (index == 0) ? (float) (values.valueAt(index, rowId)/10000000.0) : (index == 1) ? (float) (values.valueAt(index, rowId)/10000000.0) : (index == 14) ? getBaroMinusGeoidElevation(rowId) : values.valueAt(index, rowId);
	}
	
	@Override
	public float minValue(int index) {
		// Column 14 falls through to the range that computeRange stored.
		return (index == 0) ? (float) (values.minValue(index)/10000000.0) : (index == 1) ? (float) (values.minValue(index)/10000000.0) : values.minValue(index);
	}
	
	@Override
	public float maxValue(int index) {
		return (index == 0) ? (float) (values.maxValue(index)/10000000.0) : (index == 1) ? (float) (values.maxValue(index)/10000000.0) : values.maxValue(index);
	}
	
	public double getLatitude(int index) {
		return values.valueAt(0, index)/10000000.0;
	}
	
	public double getLongitude(int index) {
		return values.valueAt(1, index)/10000000.0;
	}
	
	public float getAltitude(int index) {
		return values.valueAt(2, index);
	}
	
	public float getColumnDelta(int index, int rowIndex) {
		// Returns column 7 for index 7, column 12 for index 12, and 0 for any other index.
		return index == 7 ? getGeoidElevation(rowIndex) : index == 12 ? getBaroElevation(rowIndex) : 0;
	}
	
	public boolean hasGeoidElevations() {
		return values.hasData(7);
	}
	
	public float getGeoidElevation(int index) {
		return values.valueAt(7, index);
	}
	
	public float getGrade(int index) {
		return values.valueAt(9, index);
	}
	
	public boolean hasBaroElevations() {
		return values.hasData(12);
	}
	
	public float getBaroElevation(int index) {
		return values.valueAt(12, index);
	}
	
	public boolean hasBothElevations() {
		return values.hasData(12) && values.hasData(7);
	}
	
	public float getBaroMinusGeoidElevation(int index) {
		return values.valueAt(12, index) - values.valueAt(7, index);
	}
	
	public boolean hasElevation() {
		return values.hasData(4);
	}
	
	public float getElevation(int index) {
		return values.valueAt(4, index);
	}
	
	public float getTemperature(int index) {
		return values.valueAt(8, index);
	}
	
	public float getCadence(int index) {
		return values.valueAt(5, index);
	}
	
	public boolean hasHeartRate() {
		return values.hasData(13);
	}
	
	public float getHeartRate(int index) {
		return values.valueAt(13, index);
	}
}
