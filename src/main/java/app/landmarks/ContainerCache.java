/*
 * Process-wide weak cache of ArchiveObject values by path, separate from each Archive's own node
 * cache. get returns a hit only when its class is assignable to the requested type. On a mismatch
 * it logs a warning and returns null, just as on a miss.
 */
package app.landmarks;

public class ContainerCache {
    private static WeakCache cache = new WeakCache(ContainerCache.class.getSimpleName());

    public static ArchiveObject put(final String path, final ArchiveObject node) {
        cache.put(node, path);
        return node;
    }

    public static ArchiveObject get(final String path, final Class receiver) {
        ArchiveObject node = (ArchiveObject)cache.get2(path);
        if (node != null) {
            if (receiver.isAssignableFrom(node.getClass())) {
                return node;
            }
            else {
                AppLog.logSilentWarning(ContainerCache.class, "getCachedContainerOpt", "mismatching cached type! present='" + node.getClass().getSimpleName() + "', requested='" + receiver.getSimpleName() + "'");
            }
        }
        return null;
    }

    public static void remove(final String path) {
        cache.remove(path);
    }
}
