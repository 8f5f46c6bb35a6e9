/*
 * Default pipeline for computeSeries: set column flags, copy raw point data into the table, run an
 * empty extension hook, then derive metrics through the inherited helpers. Raw data lands in
 * column 0 and 1 for position, 7 for altitude, 11 for accuracy, 13 for quality and 4 for seconds
 * between timestamps. computeAllMetrics then picks derived columns by which inputs hold data and
 * by the settings.
 */
package app.landmarks;

public class DefaultSeriesProcessor extends AbstractSeriesProcessor {
	
	public DefaultSeriesProcessor(Track2 track, FilterSettings settings, DataSource elevation) {
		super(track, settings, elevation);
	}
	
	
	@Override
	protected void computeSeries(Table d, Track2 track, int startAt, int endAt) {

		initColumns(d);
		fillColumns(d, track, startAt, endAt);
		computeExtras(d);
		computeAllMetrics(d);

	}
	

	protected void initColumns(Table d) {
		d.setAnchor(2);
		d.setFlags(0, 0);
		d.setFlags(1, 0);
		d.setFlags(7, 7);
		d.setFlags(11, 7);
		d.setFlags(13, 7);
		d.setFlags(4, 2);
	}
	
	
	protected void fillColumns(Table d, Track2 track, int startAt, int endAt) {
		d.allocate(endAt - startAt + 1);
		boolean hasTime = false;
		// Starting from the first point's own timestamp gives row startAt a step of 0; a negative
		// previous time skips steps until a point sets it.
		long previousTime = track.nodeAt(startAt).getTimestamp();
		for (int i = startAt; i <= endAt; i++) {
			d.addRow();

			AltitudePoint geoPoint = track.nodeAt(i);
			d.setLastValue(0, geoPoint.getLonE7());
			d.setLastValue(1, geoPoint.getLatE7());
			
			if (geoPoint.hasAltitude()) {
				d.setLastValue(7, geoPoint.getAltitudeWithGeoid());
			}
			
			
			if (geoPoint.hasAccuracy()) {
				d.setLastValue(11, geoPoint.getAccuracy());
			}
			
			if (geoPoint.hasQuality()) {
				d.setLastValue(13, geoPoint.getQuality());
			}
			
			if (geoPoint.hasTimestamp()) {
				long thisTime = geoPoint.getTimestamp();
				if (previousTime >= 0) {
					// Example: a timestamp 1500 ms after the previous one stores 1.5.
					float dt = (float) ((thisTime - previousTime)/1000.0);
					hasTime = hasTime || (dt > 0);
					d.setLastValue(4, dt);
				}
				
				previousTime = thisTime;
			}
		}
		
		d.closeColumns();

		// no positive time step at all: drop the time column
		if (!hasTime) {
			d.clearColumn(4);
			d.closeColumn(4);
		}		
	}
	
	
	/**
	 * Empty hook between filling and metrics; a subclass can fill extra columns here.
	 */
	protected void computeExtras(Table d) {
		
	}
	
	
	protected void computeAllMetrics(Table d) {
		int whichNrType = settings.getNrType();
		
		// Type 5 raises both thresholds by half: an elevation threshold of 10 becomes 15, and the
		// slope threshold becomes 150 instead of 100.
		float redux = whichNrType == 5? 1.5f : 1.0f;
		
		float nrThres = settings.getElevationThreshold()*redux;
		float slopeThres = 100f*(whichNrType == 5? 1.5f : 1.0f);
		
		computeDistances(d);
		// Type 1 skips simplification of both elevation columns.
		if (whichNrType != 1 && d.hasData(7)) {
			SeriesFilters.simplify(d, 7, nrThres, 2, slopeThres);
		}
		
		if (d.hasData(4)) {
			computeCumulativeAscent(d);
		}
		
		// The elevation source is used only when the track itself gave no altitude column.
		if (elevation != null && !d.hasData(7)) {
			computeElevations(d, elevation);
		}
				
		if (d.hasData(11) && d.hasData(7)) {
			computeSmoothedAverages(d);
			computeBearings(d);
			
			if (whichNrType != 1) {
				SeriesFilters.simplify(d, 12, nrThres, 2, slopeThres);
			}
		}
		
		// Gradients use column 12 when settings ask for it and it has data, otherwise column 7.
		// They must run before computeCumulativeDistance, because they rewrite column 2.
		if (settings.isUseBaroEle() && d.hasData(12)) {
			computeGradients(d, 12);
		}
		else if (d.hasData(7)) {
			computeGradients(d, 7);
		}
		
		computeCumulativeDistance(d);

		// Ratios go first because the threshold sums read column 8.
		if (d.hasData(4)) {
			computeRatios(d);
			computeThresholdSums(d);
		}
		
	}
}
