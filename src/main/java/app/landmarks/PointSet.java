package app.landmarks;

import java.util.ArrayList;
import java.util.List;

/**
 * Landmarks whose points are written out as named waypoints: waypoint sets, routes and areas.
 */
public interface PointSet extends LandmarkNode {

    /** The points as Features. */
    default List<Feature> getWaypoints() {
        ArrayList<Feature> result = new ArrayList<>(size());
        for (int i = 0; i < size(); i++)
            result.add(featureAt(i));
        return result;
    }

    Extensions getMetadata();
}
