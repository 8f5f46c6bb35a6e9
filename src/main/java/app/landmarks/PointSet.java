package app.landmarks;

import java.util.List;

/**
 * Landmarks whose points are written out as named waypoints: waypoint sets and routes.
 */
public interface PointSet extends LandmarkNode {

    /** The points as Features. */
    List<Feature> getWaypoints();

    Extensions getMetadata();

    default String getNameOr(String dflt) {
        return resolve(dflt);
    }
}
