/*
 * Declares an empty interface; implementing it adds a type and no methods.
 */
package app.landmarks;

public interface Marker3 {
}
