package app.landmarks;

public class TimeShifter {
	
	public static void shiftTimes(Table values, int index) {
		shiftTimesTrack(values, index, null);
	}
	
	/**
	 * Compensates each negative value of column {@code index} with the next (or else the previous) value
	 * large enough to absorb it, or else shifts it alone; the point times of {@code track} follow.
	 *
	 * @param values nb rows always same before and after
	 * @param index column to check
	 * @param track may be null
	 */
	public static void shiftTimesTrack(Table values, int index, Track2 track) {
		// Example: column [-2, 1, 6]; row 1 is below 2, row 2 gives average (6 + 2)/2 = 4, so the
		// result is [2, 1, 2] with the sum 5 kept and points 0 and 1 shifted by 4000 ms.
		float checkTime;
		float timeThreshold;
		
		int rCount = values.rowCount();
		boolean applied;
		
		for (int i = 0; i < rCount; i++) {
			// negative time found
			checkTime = values.valueAt(index, i);
			
			if (checkTime < 0) {
				timeThreshold = -checkTime;
				applied = false;
				
				// shift ahead sequential records
				for (int j = i + 1; j < rCount; j++) {
					if (values.valueAt(index, j) >= timeThreshold) {
						// The donor holds at least the threshold, so the average is at least the
						// threshold too, and both rows end non-negative with their sum unchanged.
						float average = (values.valueAt(index, j) + timeThreshold)/2;
						
						values.setCell(index, i, values.valueAt(index, i) + average);
						values.setCell(index, j, values.valueAt(index, j) - average);
						
						if (track != null) {
							// time in milliseconds
							for (int k = i; k < j; k++)
								track.getPoint(k).setTimestamp(track.getPoint(k).getTimestamp() + Math.round(average*1000.0));
						}
						
						AppLog.logSilentConcern(TimeShifter.class, "_checkTimeShifts",  "applied a time forward shift of " + Math.round(average*1000.0) + "ms from #" + i + " to #" + (j - 1) + "...");
						
						applied = true;
						
						break;
					}
				}
				
				// try previous rows
				if (! applied) {
					for (int j = i - 1; j >= 0; j--) {
						if (values.valueAt(index, j) >= timeThreshold) {
							float average = (values.valueAt(index, j) + timeThreshold)/2;
							
							values.setCell(index, i, values.valueAt(index, i) + average);
							values.setCell(index, j, values.valueAt(index, j) - average);
							
							if (track != null) {
								// time in milliseconds
								for (int k = i; k > j; k--)
									track.getPoint(k).setTimestamp(track.getPoint(k).getTimestamp() + Math.round(average*1000.0));
							}
							
							AppLog.logSilentConcern(TimeShifter.class, "_checkTimeShifts",  "applied a backward time shift of " + Math.round(average*1000.0) + "ms from #" + (j + 1) + " to #" + i + "...");
							
							applied = true;
							
							break;
						}
					}
				}
				
				// shift ahead all subsequent records
				if (! applied) {
					// just shift ahead...
					values.setCell(index, i, values.valueAt(index, i) + timeThreshold);
					
					if (track != null) {
						for (int j = i; j < rCount; j++)
							track.getPoint(j).setTimestamp(track.getPoint(j).getTimestamp() + Math.round(timeThreshold*1000.0));
					}
					AppLog.logSilentConcern(TimeShifter.class, "_checkTimeShifts",  "applied a time shift of " + Math.round(timeThreshold*1000.0) + "ms from #" + i + " to the end...");
				}
			}
		}
	}
}
