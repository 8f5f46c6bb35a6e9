package app.landmarks;

import java.util.List;

/**
 * A landmark that holds a set of waypoints.
 */
public interface SetHolder extends LandmarkNode {

    List<Feature> getFeatures();

    void addWaypoint(Feature feature);
}
