/*
 * Builds a filtered view of a track row range; create and createWithContext cover rows 0 to
 * size−1, and create passes a null context.
 */
package app.landmarks;

public class FilterFactory {
	
	public static FilteredTrack create(Track2 track, FilterSettings settings) {
		return createWithContext(track, settings, null);
	}
	
	public static FilteredTrack createWithContext(Track2 track, FilterSettings settings, DataSource context) {
		return createRange(track, settings, context, 0, track.size() - 1);
	}
	
	public static FilteredTrack createRange(Track2 track, FilterSettings settings, DataSource context, int start, int end) {
		// Ranges of 10 or more rows (start 0, end 9 already counts 10) get the smoothing filter;
		// shorter ranges get the default processor.
		if (end - start + 1 >= 10)
			return new SmoothingFilter(track, settings, context).computeSamplesRange(start, end);
		else
			return new DefaultSeriesProcessor(track, settings, context).computeSamplesRange(start, end);
	}
}
