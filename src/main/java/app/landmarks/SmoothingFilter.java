/*
 * Noise removal run as the computeExtras step. It offsets negative column 4 values, repeatedly
 * drops rows whose column 7 or 11 deviates too far within a moving window, then replaces those
 * columns by moving averages and fills their gaps. Each pass cuts the rows into portions where the
 * column 2 distance exceeds a multiple of the median. It rebuilds the table from unmarked rows,
 * carrying the column 4 amount of dropped rows into the next kept row.
 */
package app.landmarks;

import java.util.ArrayList;
import java.util.Arrays;

public class SmoothingFilter extends DefaultSeriesProcessor {
	
	public SmoothingFilter(Track2 track, FilterSettings settings, DataSource context) {
		super(track, settings, context);
	}
	
	@Override
	protected void computeExtras(Table values) {
		int nrType = settings.getNrType();
		
		// nr-type 1 disables noise removal
		if (nrType == 1) return;
		
		boolean hasElevation = values.hasData(4);
		boolean hasSpeed = values.hasData(7);
		boolean hasCadence = values.hasData(11);
		
		if (! (hasElevation || hasSpeed || hasCadence)) return;
		
		// TimeShifter offsets each negative column 4 value against a later, else earlier, row
		// large enough to absorb it, else lifts it alone; the row count is unchanged.
		if (hasElevation) TimeShifter.shiftTimes(values, 4);
		
		int windowSize = (int) MathUtil.logScale(Math.log(values.rowCount()));
		float acceptanceFactor;
		
		// basic tolerance
		if (nrType == 5) {
			// Type 5 doubles the window and lowers the acceptance factor from 10 to 5.
			windowSize *= 2;
			acceptanceFactor = 5;
		} else {
			acceptanceFactor = 10;
		}
		
		// Rounds down to an odd width: 8 becomes 7, 6 becomes 5, 7 stays 7.
		windowSize = (windowSize - 1) / 2 * 2 + 1;
		
		AppLog.debugValue(this, "filtering and smoothing: type=" + nrType + ", size=" + values.rowCount() + ", width=" + windowSize + ", acceptance: x" + acceptanceFactor);
		
		// Too few rows leaves the table as it is after the time shift: width 7 needs at least 22
		// rows.
		if (values.rowCount() <= windowSize*3) return;
		
		// Filtering runs first, so the averages are taken over rows that survived outlier removal;
		// gap filling comes last, on the smoothed columns.
		filterDataInput(values, SeriesFilters.defaultWindow, acceptanceFactor, 3.5f);
		smoothSteps(values, windowSize, 3.5f);
		if (hasSpeed) SeriesFilters.fillMissing(values, 7, windowSize);
		if (hasCadence) SeriesFilters.fillMissing(values, 11, windowSize);
	}
	
	private void filterDataInput(Table values, int tSize, float tolerance, float noiseCriterion) {
		int i0size = values.rowCount();
		int nbAltitudeDel = 0;
		int pass = 0;
		int nbPasses = 0;
		
		boolean hasSpeed = values.hasData(7);
		boolean hasCadence = values.hasData(11);
		
		int maxEpPasses = settings.getPostprocessEpMaxPasses();
		
		// Skipped when the pass limit is 0 or neither column 7 nor 11 has data, leaving only the
		// trace tag.
		if (maxEpPasses > 0 && (hasSpeed || hasCadence)) {
			int size = values.rowCount();
			nbPasses = 0;
			int colId0 = -1;
			int colId1 = -1;
			if (hasSpeed) {
				colId0 = 7;
			}
			if (hasCadence) {
				colId1 = 11;
				nbPasses = 0;
			}
			
			// Repeats until a pass removes under 1% of the starting row count or the limit is
			// reached: with 1000 rows, removing 10 continues and removing 9 stops.
			do {
				pass = filterSteps(values, colId0, colId1, tSize, tolerance, noiseCriterion, 0.2f);
				nbPasses++;
			} while (((100.0 * pass / size) >= 1) && nbPasses < maxEpPasses);
			
			nbAltitudeDel = size - values.rowCount();
			
			AppLog.logValue(this, "data input filter (elevations / pressure): " + size + " -> " + values.rowCount() + " (nb passes=" + nbPasses + ", -" + nbAltitudeDel + " / " + nbAltitudeDel*100/size + "%)");
		}
		
		if (AppLog.traceEnabled) {
			Extensions exts = track.getExtensions();
			
			// The total percent keeps one decimal: 37 rows dropped of 1000 gives 37000/1000 = 37,
			// then 3.7%.
			if (exts != null)
				exts.setTag(
					"smoothed-filter",
					i0size + " -> " + values.rowCount() + " (speed: -" + 0 + "/" + 0 + ", altitude/pressure: -" + nbAltitudeDel + "/" + nbPasses + ", total: " + (i0size - values.rowCount())*1000/i0size/10.0f + "%)"
				);
		}
	}
	
	/**
	 * Cuts the series where the distance between two points exceeds {@code noiseCriterion} times the median distance,
	 * marks in each portion the values whose moving deviation is out of the accepted range and removes the marked rows.
	 *
	 * @param values Rows to filter
	 * @param col0 First column to check, or -1
	 * @param col1 Second column to check, or -1
	 * @param tSize Rolling window size
	 * @param tolerance Acceptance factor
	 * @param noiseCriterion Factor of the median distance above which the series is cut
	 * @param acceptedNaAmount Accepted ratio of nulls (0.2 == 20%)
	 * @return Number of filtered values
	 */
	private int filterSteps(Table values, int col0, int col1, int tSize, float tolerance, float noiseCriterion, float acceptedNaAmount) {
		// Column 2 is read only after computeDistances on each call; distances[0] stays 0, so row
		// 0 never causes a cut.
		computeDistances(values);
		
		int rCount = values.rowCount();
		float[] distances = new float[rCount];
		
		for (int i = 1; i < rCount; i++) distances[i] = values.valueAt(2, i);
		
		// median distance
		float[] distancesSorted = new float[rCount];
		System.arraycopy(distances, 0, distancesSorted, 0, rCount);
		Arrays.sort(distancesSorted);
		// The median is element rCount/2 of the sorted copy: sorted 0, 1, 2, 2, 3, 40 gives 2, so
		// with criterion 3.5 the ceiling is 7 and only the 40 cuts.
		float ceiling = noiseCriterion * distancesSorted[rCount/2];
		
		ArrayList<float[]> speedRes = col0 >= 0 ? new ArrayList<float[]>() : null;
		ArrayList<float[]> cadenceRes = col1 >= 0 ? new ArrayList<float[]>() : null;
		
		// end of the previous portion
		int i0 = -1;
		
		for (int i = 0; i < rCount; i++) {
			// A cut at row i closes the portion ending at i−1 and row i opens the next, so the
			// portions tile all rows and their concatenated masks line up with row indices.
			if (distances[i] > ceiling) {
				if (speedRes != null) speedRes.add(maskSegment(values, col0, tSize, tolerance, acceptedNaAmount, i0 + 1, i - 1));
				if (cadenceRes != null) cadenceRes.add(maskSegment(values, col1, tSize, tolerance, acceptedNaAmount, i0 + 1, i - 1));
				
				i0 = i - 1;
			}
		}
		
		// last portion
		if (i0 < rCount - 1) {
			if (speedRes != null) speedRes.add(maskSegment(values, col0, tSize, tolerance, acceptedNaAmount, i0 + 1, rCount - 1));
			if (cadenceRes != null) cadenceRes.add(maskSegment(values, col1, tSize, tolerance, acceptedNaAmount, i0 + 1, rCount - 1));
		}
		
		// apply filtering
		int nbNa = removeIgnored(values, speedRes != null ? flattenSegments(speedRes, distancesSorted) : null, cadenceRes != null ? flattenSegments(cadenceRes, distances) : null);
		
		AppLog.debugValue(this, "step filtering: col1=#" + col0 + ", col2=#" + col1 + ", size=" + rCount + ", accpt factor=" + tolerance + ", values ignored=" + nbNa + " (" + nbNa*100/rCount + "%)");
		
		return nbNa;
	}
	
	/**
	 * Column presence is read before setFlags, then kept rows are rebuilt with columns 0, 1, 4, 7,
	 * 11 and 13 copied; the return value is the number of rows dropped.
	 */
	private int removeIgnored(Table values, float[] speeds, float[] cadence) {
		boolean i0notNull = values.hasData(7);
		boolean i1notNull = values.hasData(4);
		boolean i2notNull = values.hasData(11);
		boolean i3notNull = values.hasData(13);
		
		values.setFlags(7, 1);
		values.setFlags(4, 1);
		values.setFlags(11, 1);
		values.setFlags(13, 1);
		
		float ignoredAltitude = 0;
		int rCount = values.rowCount();
		
		values.allocate(rCount);
		for (int i = 0; i < rCount; i++) {
			if ((speeds != null && speeds[i] == Float.MAX_VALUE) || (cadence != null && cadence[i] == Float.MAX_VALUE)) {
				// column 4 of removed rows is added to the next kept row
				if (i1notNull)
					ignoredAltitude += values.valueAt(4, i);
			} else {
				values.addRow();
				values.setLastValue(0, values.valueAt(0, i));
				values.setLastValue(1, values.valueAt(1, i));
				
				if (i0notNull) values.setLastValue(7, values.valueAt(7, i));
				// Example: column 4 values 2, 3, 5 with the middle row dropped become 2 and 8;
				// dropped rows after the last kept row carry into nothing.
				if (i1notNull) values.setLastValue(4, ignoredAltitude + values.valueAt(4, i));
				if (i2notNull) values.setLastValue(11, values.valueAt(11, i));
				if (i3notNull) values.setLastValue(13, values.valueAt(13, i));
				
				ignoredAltitude = 0;
			}
		}
		values.closeColumns();
		
		return rCount - values.rowCount();
	}
	
	/**
	 * Marks each row from i0 to i1 whose moving deviation exceeds the robust range with
	 * Float.MAX_VALUE and the rest with 0; result index 0 is row i0, and i1 = i0−1 gives an empty
	 * array.
	 */
	private float[] maskSegment(Table values, int iCol1, int tSize, float tolerance, float acceptedNaAmount, int i0, int i1) {
		int d1 = i1 - i0;
		float[] segDev = SeriesFilters.movingDeviation(values, iCol1, tSize, i0, i1);
		float iMaxSpeed = SeriesFilters.robustRange(segDev, tolerance, acceptedNaAmount);
		
		float[] res = new float[d1 + 1];
		for (int i = 0; i <= d1; i++) res[i] = segDev[i] > iMaxSpeed ? Float.MAX_VALUE : 0;
		return res;
	}
	
	/**
	 * A single portion is returned as it is; several are copied back to back into else_ from index
	 * 0, so else_ must hold all their lengths together.
	 */
	private float[] flattenSegments(ArrayList<float[]> res, float[] else_) {
		float[] res0;
		
		if (res.size() == 1)
			res0 = res.get(0);
		else {
			// merge & return
			res0 = else_;
			int rCount = 0;
			
			for (float[] portion : res) {
				for (int i = 0; i < portion.length; i++) {
					res0[rCount] = portion[i];
					rCount++;
				}
			}
		}
		return res0;
	}
	
	private int smoothSteps(Table values, int tSize, float tolerance) {
		int nbSmoothed = 0;

		computeDistances(values);
		
		int rCount = values.rowCount();
		float[] distances = new float[rCount];
		
		for (int i = 1; i < rCount; i++) distances[i] = values.valueAt(2, i);
		
		// median distance
		float[] tmpArray = new float[rCount];
		System.arraycopy(distances, 0, tmpArray, 0, rCount);
		Arrays.sort(tmpArray);
		float ceiling = tolerance * tmpArray[rCount/2];
		
		int i0 = 0;
		int i1 = 0;
		float min1 = 0;
		float max1 = 0;
		float[] speedRes = null;
		
		// Besides distance cuts, a row whose value equals the column minimum or maximum starts a
		// new portion, so the rows on either side of it are averaged separately.
		if (values.hasData(7)) {
			min1 = values.minValue(7);
			max1 = values.maxValue(7);
			ArrayList<float[]> partialSeries = new ArrayList<float[]>();
			i0 = -1;
			
			for (int i = 0; i < rCount; i++) {
				if (distances[i] > ceiling) {
					partialSeries.add(getSegment(values, 7, tSize, i0 + 1, i - 1));
					
					i0 = i - 1;
				} else {
					float spd = values.valueAt(7, i);
					
					if (spd == min1 || spd == max1) {
						partialSeries.add(getSegment(values, 7, tSize, i0 + 1, i - 1));
						i0 = i - 1;
					}
				}
			}
			
			// last portion
			if (i0 != rCount - 1) partialSeries.add(getSegment(values, 7, tSize, i0 + 1, rCount - 1));
			
			// merge portions
			speedRes = flattenSegments(partialSeries, tmpArray);
			// The number of column 7 portions, logged as the step count.
			i1 = partialSeries.size();
		}
		
		float min2 = 0;
		float max2 = 0;
		float[] cadenceRes = null;
		
		if (values.hasData(11)) {
			min2 = values.minValue(11);
			max2 = values.maxValue(11);
			ArrayList<float[]> partialSeries = new ArrayList<float[]>();
			i0 = -1;
			
			for (int i = 0; i < rCount; i++) {
				if (distances[i] > ceiling) {
					partialSeries.add(getSegment(values, 11, tSize, i0 + 1, i - 1));
					
					i0 = i - 1;
				} else {
					float spd = values.valueAt(11, i);
					
					if (spd == min2 || spd == max2) {
						partialSeries.add(getSegment(values, 11, tSize, i0 + 1, i - 1));
						i0 = i - 1;
					}
				}
			}
			
			// last portion
			if (i0 != rCount - 1) partialSeries.add(getSegment(values, 11, tSize, i0 + 1, rCount - 1));
			
			// merge portions
			cadenceRes = flattenSegments(partialSeries, distances);
		}
		
		nbSmoothed = removeSmoothed(values, speedRes, cadenceRes);
		
		AppLog.debugValue(this, "step smoothing: size=" + rCount + ", accpt factor=" + tolerance + ", nb steps=" + i1 + ", values ignored=" + nbSmoothed);
		
		return nbSmoothed;
	}
	
	/**
	 * Same rebuild as removeIgnored, except that kept rows take the smoothed arrays for columns 7
	 * and 11 in place of their old values.
	 */
	private int removeSmoothed(Table values, float[] speeds, float[] cadence) {
		float ignoredAltitude = 0;
		
		boolean i1notNull = values.hasData(4);
		boolean i3notNull = values.hasData(13);
		values.setFlags(7, 1);
		values.setFlags(4, 1);
		values.setFlags(11, 1);
		values.setFlags(13, 1);
		
		int rCount = values.rowCount();
		values.allocate(rCount);
		for (int i = 0; i < rCount; i++) {
			if ((speeds != null && speeds[i] == Float.MAX_VALUE) || (cadence != null && cadence[i] == Float.MAX_VALUE)) {
				if (i1notNull) ignoredAltitude += values.valueAt(4, i);
			} else {
				values.addRow();
				values.setLastValue(0, values.valueAt(0, i));
				values.setLastValue(1, values.valueAt(1, i));
				
				if (i1notNull) values.setLastValue(4, ignoredAltitude + values.valueAt(4, i));
				if (speeds != null) values.setLastValue(7, speeds[i]);
				if (cadence != null) values.setLastValue(11, cadence[i]);
				if (i3notNull) values.setLastValue(13, values.valueAt(13, i));
				
				ignoredAltitude = 0;
			}
		}
		values.closeColumns();
		
		return rCount - values.rowCount();
	}
	
	private float[] getSegment(Table values, int iCol1, int tSize, int i0, int i1) {
		return SeriesFilters.movingAverageRange(values, iCol1, tSize, i0, i1, false);
	}
}
