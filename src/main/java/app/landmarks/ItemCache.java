/*
 * Static weak cache of FileData items keyed by path. cacheItem stores an item under
 * FileUtil.getPath, lookups verify the requested type, and entries can be removed or re-keyed by
 * URI.
 */
package app.landmarks;

public class ItemCache
{
    private static WeakCache cache = new WeakCache(ItemCache.class.getSimpleName());

    public static FileData cacheItem(FileData fileData)
    {
        cache.put(fileData, FileUtil.getPath(fileData));

        return fileData;
    }

    public static FileData getCachedItem(String itemUri, Class itemType)
    {
        Object item = cache.get2(itemUri);

        if (item != null)
        {
            // The item is returned only when it is an instance of itemType. Any other type is
            // logged and treated as absent; for example, requesting a subclass of the stored
            // item's class yields null.
            if (itemType.isAssignableFrom(item.getClass()))
            {
                return (FileData) item;
            }
            else
            {
                AppLog.logSilentWarning(ItemCache.class, "getCachedItem",
                                        "mismatching cached type! present='" + item.getClass().getSimpleName() +
                                                "', requested='" + itemType.getSimpleName() + "'");
            }
        }

        return null;
    }

    public static void removeCachedItem(String itemUri)
    {
        cache.remove(itemUri);
    }

    public static void putCachedItem(String itemUri, String fileUri)
    {
        cache.rekey(itemUri, fileUri);
    }
}
