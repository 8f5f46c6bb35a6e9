/*
 * Marker subtype of LocationFormatter that declares no methods of its own.
 */
package app.landmarks;

public interface SpecialFormat extends LocationFormatter 
{
}
