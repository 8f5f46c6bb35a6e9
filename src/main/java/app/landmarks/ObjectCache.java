/*
 * Process-wide WeakCache that maps an Archive to its LandmarkVisibility; put passes on whatever
 * WeakCache.put returns.
 */
package app.landmarks;

public class ObjectCache {
    private static WeakCache cache = new WeakCache(ObjectCache.class.getSimpleName());

    public static LandmarkVisibility put(Archive archive, LandmarkVisibility landmarkVisibility) {
        return (LandmarkVisibility) cache.put(landmarkVisibility, archive);
    }

    public static LandmarkVisibility get(Archive archive) {
        return (LandmarkVisibility) cache.get(archive);
    }
}
