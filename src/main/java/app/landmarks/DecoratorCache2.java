/*
 * Static weak cache, shared across the process, that maps an Entity to the MapLayer decorator
 * built for it. The typed get returns the cached layer only when its runtime class is exactly the
 * requested one, and logs and returns null on a mismatch.
 */
package app.landmarks;

public class DecoratorCache2 {
    private static WeakCache cache = new WeakCache(DecoratorCache2.class.getSimpleName());

    public static MapLayer put(Entity entity, MapLayer mapLayer) {
        // WeakCache.put takes the value first and the key second, which matches get(entity) below.
        cache.put(mapLayer, entity);
        return mapLayer;
    }

    public static MapLayer get(Entity entity) {
        return (MapLayer) cache.get(entity);
    }

    public static MapLayer get(Entity entity, Class type) {
        MapLayer mapLayer = null;
        MapLayer mapLayer2 = DecoratorCache2.get(entity);
        if (mapLayer2 != null) {
            // This is an exact class comparison, so a subclass of type counts as a mismatch.
            if (mapLayer2.getClass() == type) {
                mapLayer = mapLayer2;
            } else {
                AppLog.logSilentConcern(DecoratorCache2.class, "getCached", "cached decorator type ('" + mapLayer2.getClass().getSimpleName() + "') doesn't match request ('" + type.getSimpleName() + "')");
            }
        }
        return mapLayer;
    }

    public static void remove(Entity entity) {
        cache.remove(entity);
    }
}
