package app.landmarks;

/**
 * Main interface to a collection of markers.
 */
public interface MarkerCollection extends LabeledItemSource {
} //MarkerCollection
