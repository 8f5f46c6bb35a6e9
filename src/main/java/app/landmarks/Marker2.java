/*
 * Declares no members; a class that implements it gains only the type.
 */
package app.landmarks;

public interface Marker2 {
}
