/*
 * Static weak cache of tile providers keyed by their location string; put and remove take the key
 * from the provider itself.
 */
package app.landmarks;

public class OnlineMapCache {

	private static WeakCache cache = new WeakCache(OnlineMapCache.class.getSimpleName());

	public static TileProvider cacheLayer(TileProvider layer) {
		return (TileProvider) cache.put(layer, layer.getLocation());
	}

	public static TileProvider getCachedLayer(String location) {
		return (TileProvider) cache.get2(location);
	}

	public static void removeCachedLayer(TileProvider layer) {
		cache.remove(layer.getLocation());
	}

}
