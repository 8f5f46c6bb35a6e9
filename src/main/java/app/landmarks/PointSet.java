package app.landmarks;

import java.util.ArrayList;

/**
 * Points written one by one, as waypoints: a waypoint set, the points of a route or of an area.
 * The exporters (GPX, DXF) read them through this view.
 */
public interface PointSet extends LandmarkNode {

    /**
     * The points as waypoints, in order.
     */
    default Iterable getWaypoints() {
        final ArrayList<Feature> result = new ArrayList<Feature>();
        final int count = size();
        for (int i = 0; i < count; i++) {
            result.add(featureAt(i));
        }
        return result;
    }

    default Extensions getMetadata() {
        return getTagMap();
    }

    default String getNameOr(String dflt) {
        return resolve(dflt);
    }
}
