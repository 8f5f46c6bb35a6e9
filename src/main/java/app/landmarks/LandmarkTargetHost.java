/*
 * Marker subtype of TargetHost that declares no members of its own.
 */
package app.landmarks;

public interface LandmarkTargetHost extends TargetHost {
}
