package app.landmarks;

import java.util.ArrayList;

/**
 * Track adapter whose resources replace the defaults after super(). The description reads each
 * element as a Track, or as a segment (Track2).
 */
public abstract class TrackAdapter extends ExplorerAdapter2 {
    public TrackAdapter(LandmarkActions navController, ArrayList list) {
        super(navController, list);
        categoryTitleRes = StringResourceIds.landmarks_explorer_category_tracks;
        nameRes = StringResourceIds.landmarks_explorer_name_track;
        cellRes = DrawableRes.landmarks_explorer_cell_track_36;
        placeholderIcon = null;
    }

    public String getTrackText(int position) {
        // The segments of a track (CategoryListAdapter) are listed by their length alone.
        if (!(items.get(position) instanceof Track)) return distanceOnly((Track2) items.get(position));
        Track track = (Track) items.get(position);
        return lengthSummary(track.size(), track.getSegments().size(), track.getPoints().size(), track.getLength());
    }

    @Override
    public CharSequence getItemDescription(int pos) {
        return getTrackText(pos);
    }
}
