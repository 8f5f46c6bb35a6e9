package app.landmarks;

/** Represents a toolkit item. Used as a place identifier.
 * 
 * @hide
 */
public interface LandmarkItem extends Place {
}
