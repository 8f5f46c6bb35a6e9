/*
 * Static weak cache that holds one MapLayer decorator per Entity and is shared by every caller in
 * the process.
 */
package app.landmarks;

public class DecoratorCache {
	private static WeakCache cache = new WeakCache(DecoratorCache.class.getSimpleName());

	public static MapLayer putDecorator(Entity owner, MapLayer decoratorInstance) {
		cache.put(decoratorInstance, owner);
		return decoratorInstance;
	}

	public static MapLayer getDecorator(Entity owner) {
		return (MapLayer)cache.get(owner);
	}

	public static MapLayer getDecoratorOfType(Entity owner, Class type) {
		MapLayer decor = getDecorator(owner);
		MapLayer result = null;

		if (decor != null) {
			// Exact class comparison: a decorator whose class is a subclass of the requested type
			// counts as a mismatch, so null is returned and a concern is logged.
			if (decor.getClass() == type)
				result = decor;
			else
				AppLog.logSilentConcern(DecoratorCache.class, "getCached", "cached decorator type ('" + decor.getClass().getSimpleName() + "') doesn't match request ('" + type.getSimpleName() + "')");
		}

		return result;
	}

	public static void removeDecorator(Entity remove) {
		cache.remove(remove);
	}
}
