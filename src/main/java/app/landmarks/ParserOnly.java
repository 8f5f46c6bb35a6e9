/*
 * Marker subtype of LocationParser that declares no methods of its own.
 */
package app.landmarks;

public interface ParserOnly extends LocationParser 
{
}
