package app.landmarks;

/**
 * A landmark whose points are held in one list.
 */
public interface PathShape extends LandmarkNode {
}
