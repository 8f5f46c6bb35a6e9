package app.landmarks;

/**
 * A series of points that may be split into segments: a track or one of its segments.
 */
public interface AreaSet extends PathShape {
}
