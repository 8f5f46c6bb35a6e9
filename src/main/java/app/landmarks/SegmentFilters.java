/*
 * Turns a filtered track into statistics. They cover the whole track at once unless segment gaps
 * are excluded and the track is a Track with several segments. In that case each segment's share
 * of the row range is refiltered and the per-segment statistics are merged, translating global row
 * indices into segment-local ones while walking the segments in order.
 */
package app.landmarks;

import java.util.ArrayList;

public class SegmentFilters {
	
	public static FilterResult split(Track2 track, FilterSettings settings) {
		FilteredTrack filtered = FilterFactory.create(track, settings);
		
		return splitSegments(filtered, settings);
	}
	
	public static FilterResult splitWithContext(Track2 track, FilterSettings settings, DataSource context) {
		FilteredTrack filtered = FilterFactory.createWithContext(track, settings, context);
		
		return splitSegments(filtered, settings);
	}
	
	public static FilterResult splitSegments(FilteredTrack filtered, FilterSettings settings) {
		if (settings.isIncSegGaps() || ! (filtered.getTrack() instanceof Track)) return new SimpleStatistics(filtered, settings, filtered.getTrack().getExtensions());
		
		// single segment: no split needed
		if (((Track) filtered.getTrack()).getSegments().size() <= 1) return new SimpleStatistics(filtered, settings, filtered.getTrack().getExtensions());
		
		// smart segment management path
		MergedStatistics result;
		
		// A start or end of −1 means the whole track, so it widens to 0 and size−1.
		int iIndex0 = filtered.getStartIndex();
		int iIndex1 = filtered.getEndIndex();
		if (iIndex0 < 0) iIndex0 = 0;
		if (iIndex1 < 0) iIndex1 = ((Track) filtered.getTrack()).size() - 1;
		
		result = new MergedStatistics();
		
		for (CategorySegmentData segment : ((Track) filtered.getTrack()).getSegments()) {
			// Example with segments of 5 and 8 rows and range 0–12: the first segment filters 0–4
			// and leaves the end at 7, then the second filters 0–7 and stops.
			if (iIndex0 >= segment.size()) {
				iIndex0 -= segment.size();
				iIndex1 -= segment.size();
			} else {
				if (iIndex1 < segment.size()) {
					// A range that ends on its own start row, a single row, adds no statistics.
					if (iIndex1 > iIndex0) {
						// range ends in this segment
						FilteredTrack tmp = FilterFactory.createRange(segment, settings, filtered.getContext(), iIndex0, iIndex1);
						
						result.merge(new SimpleStatistics(tmp, settings, filtered.getTrack().getExtensions()));
					}
					
					break;
				}
				
				FilteredTrack tmp = FilterFactory.createRange(segment, settings, filtered.getContext(), iIndex0, segment.size() - 1);
				
				result.merge(new SimpleStatistics(tmp, settings, filtered.getTrack().getExtensions()));
				
				iIndex1 -= segment.size();
				iIndex0 = 0;
			}
		}
		
		return result;
	}
}
