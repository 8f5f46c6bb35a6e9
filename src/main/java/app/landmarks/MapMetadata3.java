/*
 * Property store a TiledMapSource uses to hold its map properties.
 */
package app.landmarks;

public class MapMetadata3 extends PrefStore
{
    public MapMetadata3()
    {
    }
}
