/*
 * Declares a set of waypoint features that can be added one at a time, cleared, and read back as
 * lists or by index.
 */
package app.landmarks;

import java.util.List;

/**
 * A set of waypoints (Features), each with its own attributes.
 */
public interface LabelSet extends PointSet {

    void add(Feature feature);

    List<Feature> getItems();

    @Override
    Iterable<Feature> getNodes();

    Extensions getExtensions();

    void clear();

    List<Feature> getFeatures();

    void addFeature(Feature feature);

    /**
     * Both index accessors delegate to featureAt, so they return whatever featureAt builds for
     * that index.
     */
    default Feature getFeatureAt(int index) {
        return featureAt(index);
    }

    default Feature elementAt(int index) {
        return featureAt(index);
    }
}
