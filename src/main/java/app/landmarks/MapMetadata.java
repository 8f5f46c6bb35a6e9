/*
 * PrefStore subclass with no members of its own; OziMapReader stores name and version in it.
 */
package app.landmarks;

public class MapMetadata extends PrefStore
{
	public MapMetadata() {}

	
}
