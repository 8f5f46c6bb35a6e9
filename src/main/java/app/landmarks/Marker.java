/*
 * Declares no methods or constants; implementing it only adds the type.
 */
package app.landmarks;

public interface Marker { }
