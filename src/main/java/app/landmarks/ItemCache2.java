/*
 * Shared static cache of offline map items keyed by their id, backed by a WeakCache. get returns
 * an item only if it is of the requested class. A cached item of another class is logged and
 * reported as null.
 */
package app.landmarks;

public class ItemCache2 {
  private static WeakCache cache = new WeakCache(ItemCache2.class.getSimpleName());

  public static OfflineMapItem register(OfflineMapItem item) {
    return (OfflineMapItem) cache.put(item, item.getId());
  }

  public static OfflineMapItem get(String id, Class clazz) {
    OfflineMapItem item = (OfflineMapItem) cache.get2(id);
    if (item != null) {
      if (clazz.isAssignableFrom(item.getClass())) {
        return item;
      }
      AppLog.logSilentConcern(ItemCache2.class, "getCached", "");
    }
    return null;
  }

  public static void rekey(String oldKey, String newKey) {
    cache.rekey(oldKey, newKey);
  }

  public static void remove(String id) {
    cache.remove(id);
  }

  public static void clear() {
    cache.clear();
  }
}
