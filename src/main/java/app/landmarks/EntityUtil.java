package app.landmarks;

/**
 * Questions about a landmark that go through its attributes, parents and record.
 */
public class EntityUtil {

    /** True when the landmark has its attributes. */
    public static boolean isValid(Entity entity) {
        return entity != null && entity.isValid();
    }

    /**
     * True when the landmark's record is loaded: read from its file, or made new (its creator marks
     * it so, and its file is written with its first point).
     */
    public static boolean isLoaded(Entity entity) {
        Entries data = entity != null ? entity.getData() : null;
        return data instanceof BaseEntry && ((BaseEntry) data).isVisible2();
    }

    public static String getName(Entity entity) {
        return entity.getName();
    }

    public static String getNameOr(Entity entity, String dflt) {
        String name = entity != null ? entity.getName() : null;
        return !StringUtils.isEmpty(name) ? name : dflt;
    }

    public static String getDescription(Entity entity) {
        Extensions tags = entity.getTagMap();
        return tags != null ? tags.getDescription() : null;
    }

    /** The attributes of the landmark's container, which its own attributes fall back on. */
    public static Extensions getTagMap(Entity entity) {
        Key parent = entity.getParent();
        return parent instanceof Entity ? ((Entity) parent).getTagMap() : null;
    }

    /** True when key is among the landmark's parents. */
    public static boolean isAncestor(Key key, Entity landmark) {
        for (Key parent = landmark.getParent(); parent != null; parent = parent.getParent())
            if (parent == key)
                return true;
        return false;
    }
}
