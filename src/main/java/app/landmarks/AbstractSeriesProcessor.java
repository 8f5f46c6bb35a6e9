/*
 * Builds a per-point table of derived series for a whole track or an inclusive index range of it,
 * and wraps the table in a FilteredTrack. Each public entry point resets climbDistance and lets
 * the subclass fill a 14-column Table through computeSeries. It then stores climbDistance as the
 * result's scale. Each protected helper fills one column from columns filled earlier, so callers
 * must keep their order: column 2 comes before gradients, cumulative distance and ratios, column 8
 * before threshold sums, and columns 7 and 11 before columns 10 and 12. climbDistance is shared
 * mutable state between a helper and the entry points, so each computation must finish before the
 * next starts.
 */
package app.landmarks;

public abstract class AbstractSeriesProcessor {
	
	/**
	 * Extra length that computeGradients adds when it replaces horizontal steps with slope
	 * lengths; it is only final once computeSeries returns.
	 */
	protected double climbDistance;
	
	protected final Track2 track;
	protected final FilterSettings settings;
	protected final DataSource elevation;
	
	
	public AbstractSeriesProcessor(Track2 track, FilterSettings settings, DataSource elevation) {
		this.track = track;
		this.settings = settings;
		this.elevation = elevation;
		
		climbDistance = 0.0;
	}
	
	
	public FilteredTrack computeSamples() {
		climbDistance = 0.0;
		FilteredTrack ret = null;
		
		// An empty track gives null rather than an empty FilteredTrack.
		if (track.size() > 0) {
			// The processors use column indices 0 to 13.
			Table t = new Table(14, 1);
			computeSeries(t, track, 0, track.size() - 1);
			ret = new FilteredTrack(track, t, settings, elevation);
			// The scale is read only after computeSeries, because computeGradients builds
			// climbDistance during that call.
			ret.setScale(climbDistance);
		}
		
		return ret;
	}
	
	
	public FilteredTrack computeSamplesRange(int from, int to) {
		climbDistance = 0.0;
		FilteredTrack ret = null;
		
		// from and to are inclusive, so from 3 and to 7 give 5 rows; to below from gives null.
		if (to - from + 1 > 0) {
			Table t = new Table(14, 1);
			computeSeries(t, track, from, to);
			ret = new FilteredTrack(track, t, from, to, settings, elevation);
			ret.setScale(climbDistance);
		}
		
		return ret;
	}
	
	
	public void applySamples(FilteredTrack resultTrack) {
		climbDistance = 0.0;
		
		int from = resultTrack.getStartIndex();
		int to = resultTrack.getEndIndex();
		
		// A negative start or end index on the result stands for the whole track, so every point
		// is recomputed into the result's existing table.
		if (from >= 0 && to >= 0) {
			computeSeries(resultTrack.getValues(), track, from, to);
		} 
		else {
			computeSeries(resultTrack.getValues(), track, 0, track.size() - 1);
		}

		resultTrack.setScale(climbDistance);		
	}
	
	
	protected abstract void computeSeries(Table d, Track2 track, int from, int to);
	
	
	// fills column 2 with the distance between consecutive points of columns 0 and 1
	protected void computeDistances(Table d) {

		d.setFlags(2, 0);
		d.clearColumn(2);
		
		// Row 0 is read before the loop, so the table needs at least one row.
		int n = d.rowCount();

		float dist;
		GeoPoint p0 = new GeoPoint();
		GeoPoint p1 = new GeoPoint();
		
		// Columns 0 and 1 hold floats, so they are rounded back to integers before the point is
		// built.
		p0.setPosition(Math.round(d.valueAt(0, 0)), Math.round(d.valueAt(1, 0)));
		
		// The first row has no predecessor, so its step is 0.
		d.setCell(2, 0, 0f);

		for (int i = 1; i < n; i++) {
			p1.setPosition(Math.round(d.valueAt(0, i)), Math.round(d.valueAt(1, i)));

			dist = (float) p0.distanceTo(p1);
			
			// A NaN fails this test as well, so both NaN and negative distances are stored as 0
			// and later running sums stay finite.
			if (dist >= 0) {
				d.setCell(2, i, dist);
			}
			else {
				d.setCell(2, i, 0f);
				if (Float.isNaN(dist)) {
					AppLog.logSilentWarning(this, "_computeDistances", "NaN distance value computed between " + p0 + " and " + p1 + "!");
				}
				else {
					AppLog.logSilentWarning(this, "_computeDistances", "Negative (" + dist + ") distance value computed between " + p0 + " and " + p1 + "!");
				}
			}
			
			// The current point becomes the predecessor without reading the row again.
			p0.setPosition(p1.getLonE7(), p1.getLatE7());
		}
		
		d.closeColumn(2);
	}
	
	
	// fills column 9 with the slope in percent and corrects column 2 by the climbed height
	protected void computeGradients(Table d, int baseColumn) {

		climbDistance = 0.0;

		float slopeDistance;
		float heightDelta;

		d.setFlags(9, 1);
		d.clearColumn(9);

		float getValue;		
		// The local elevation holds the previous row's value from baseColumn and hides the field
		// of the same name.
		float elevation = d.valueAt(baseColumn, 0);
		
		d.setCell(9 , 0 , 0f);
		
		int n = d.rowCount();

		for (int i = 1; i < n; i++) {
			slopeDistance = d.valueAt(2, i);
			
			getValue = d.valueAt(baseColumn, i);
			
			// A zero step gets slope 0, which avoids a division by zero.
			if (slopeDistance > 0.0f) {
				heightDelta = getValue - elevation;
				if (!Float.isNaN(heightDelta)) {
					// Example: a step of 100 with a rise of 5 gives slope 5; hypot is about
					// 100.125, so climbDistance grows by 0.125 and column 2 becomes 100.125.
					d.setCell(9, i, 100f*(heightDelta/slopeDistance));
					double hypot = Math.hypot(slopeDistance, heightDelta);
					climbDistance += hypot - slopeDistance;
					d.setCell(2, i, (float) hypot);
				}
				else {
					// A NaN height on either side leaves column 2 unchanged.
					d.setCell(9, i, Float.NaN);
				}
			}
			else {
				d.setCell(9, i, 0f);
			}

			// This value advances even when it is NaN, so the row after a NaN also gets a NaN
			// slope.
			elevation = getValue;
		}
		
		d.closeColumn(9);
	}
	
	
	/**
	 * Fills column 3 with the running sum of column 2, kept in a double. After computeGradients it
	 * also includes the climb added to column 2.
	 */
	protected void computeCumulativeDistance(Table d) {

		d.setFlags(3, 1);
		d.clearColumn(3);
		double cumulative = 0.0;

		for (int i = 0, n = d.rowCount(); i < n; i++) {
			cumulative += d.valueAt(2, i);
			d.setCell(3, i, (float) cumulative);
		}
		
		d.closeColumn(3);
	}
	
	
	/**
	 * Fills column 5 with the running sum of column 4; negative and NaN entries are skipped,
	 * because NaN >= 0 is false.
	 */
	protected void computeCumulativeAscent(Table d) {

		d.setFlags(5, 1);
		d.clearColumn(5);
		double cumulative = 0.0;

		float value;
		
		for (int i = 0, n = d.rowCount(); i < n; i++) {
			value = d.valueAt(4, i);
			if (value >= 0) cumulative += value;
			d.setCell(5, i, (float) (cumulative));
		}
		
		d.closeColumn(5);
	}
	
	
	// sums column 4 over the rows whose column 8 reaches the moving threshold
	protected void computeThresholdSums(Table d) {

		d.setFlags(6, 1);
		d.clearColumn(6);
		
		float movingThreshold = settings.getMovingThresholdMs();

		double cumulative = 0.0;

		int n = d.rowCount();

		for (int i = 0; i < n; i++) {
			// Column 8 must already be filled by computeRatios; a NaN ratio fails the test and
			// adds nothing.
			if (d.valueAt(8, i) >= movingThreshold) {
				cumulative += d.valueAt(4, i);
			}
			
			d.setCell(6, i, (float) cumulative);
		}
		
		d.closeColumn(6);
	}
	
	
	/**
	 * Fills column 8 with column 2 divided by column 4: 50 over 10 gives 5, a zero divisor gives
	 * 0, and a negative or NaN divisor gives NaN.
	 */
	protected void computeRatios(Table d) {
		d.setFlags(8, 1);
		d.clearColumn(8);
		
		int n = d.rowCount();
		for (int i = 0; i < n; i++) {
			
			float den = d.valueAt(4, i);
			float num = d.valueAt(2, i);
			
			d.setCell(8, i, den > 0? num/den : den == 0? 0 : Float.NaN);
		}
		
		d.closeColumn(8);
	}
	
	
	// fills column 12 from the sea level pressure (column 10) and the pressure (column 11)
	protected void computeBearings(Table d) {
		
		// If column 10 has no data or its first row is NaN, column 12 stays untouched.
		if (!d.hasData(10) || Float.isNaN(d.valueAt(10, 0))) {
			return;
		}
		
		d.setFlags(12, 1);
		d.clearColumn(12);
		
		for (int i = 0, n = d.rowCount(); i < n; i++) {
			float seaLevelPressure = d.valueAt(10, i);
			float pressure = d.valueAt(11, i);
			
			d.setCell(12, i, 
					AbstractPressureUnit.altitudeFromPressure(seaLevelPressure, pressure));
		}
		
		d.closeColumn(12);
	}
	
	
	// sets column 10 at the first and last row from averages over the track ends
	protected void computeSmoothedAverages(Table d) {
		float distance = 0.0f;
		int i, forward, n = d.rowCount();
		d.setFlags(10, 7);
		d.clearColumn(10);

		// Fewer than 10 rows: all rows are averaged, and only row 0 is filled.
		if (n < 10) {
			float cumulAltitude = 0.0f, cumulPressure = 0.0f;
			
			for (i = 0; i < n; i++) {
				cumulAltitude += d.valueAt(7, i);
				cumulPressure += d.valueAt(11, i);
			}
			
			d.setCell(10, 0, 
					AbstractPressureUnit.pressureAtAltitude(cumulPressure/n, cumulAltitude/n));
		}
		else {
			i = 1;
			forward = 1;
			float cumulAltitude = d.valueAt(7, 0);
			float cumulPressure = d.valueAt(11, 0);
			
			// The window is row 0 plus up to four more rows, and it stops once the column 4 values
			// added reach 900. With 300 per row it stops after rows 1 to 3, so forward is 4 and
			// four rows are averaged.
			while (forward < 5 && distance < 900) {
				distance += d.valueAt(4, i);
				cumulAltitude += d.valueAt(7, i);
				cumulPressure += d.valueAt(11, i);
				
				forward++;
				i++;
			}
			
			d.setCell(10, 0, 
					AbstractPressureUnit.pressureAtAltitude(cumulPressure/forward, cumulAltitude/forward));
			
			forward = 1;
			distance = 0.0f;
			// The same window runs backwards from the last row to fill row n - 1.
			i = n - 2;
			
			cumulAltitude = d.valueAt(7, n - 1);
			cumulPressure = d.valueAt(11, n - 1);
			
			while (forward < 5 && distance < 900) {
				distance += d.valueAt(4, i);
				cumulAltitude += d.valueAt(7, i);
				cumulPressure += d.valueAt(11, i);
				
				forward++;
				i--;
			}
			
			d.setCell(10, n - 1, 
					AbstractPressureUnit.pressureAtAltitude(cumulPressure/forward, cumulAltitude/forward));
		}
		
		d.closeColumn(10);
	}	
	
	
	protected void computeElevations(Table d, DataSource source) {
		
		d.clearColumn(7);
		d.setFlags(7, 7);
		
		float getValue;
		int n = d.rowCount();
		boolean hasMissingElevations = false;
		for (int i = 0; i < n; i++) {
			// Columns 0 and 1 are truncated to int for the source lookup.
			getValue = source.valueAt((int) d.valueAt(0, i), (int) d.valueAt(1, i));
			if (!Float.isNaN(getValue)) {
				d.setCell(7, i, getValue);
			}
			else {
				hasMissingElevations = true;
			}
		}
		
		d.closeColumn(7);
		// One missing sample clears the whole column, so column 7 holds source values for every
		// row or none.
		if (hasMissingElevations) {
			d.clearColumn(7);
			d.closeColumn(7);
		}
	}
}
