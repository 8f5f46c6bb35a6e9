/*
 * Contract for a named parser that turns a location string into an Entity.
 */
package app.landmarks;

public interface LocationParser 
{
	String getName();
	Entity parseLocation(String location);
}
