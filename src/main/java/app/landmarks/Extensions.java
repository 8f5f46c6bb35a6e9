package app.landmarks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The attributes of a landmark: name, description and any other key/value pairs. Stored in
 * PrefStore's typed encoding; older files use its plain string pairs (PrefStore.readInto).
 */
public class Extensions extends PrefStore {

    public Extensions() {
        super();
    }

    public Extensions(String name) {
        super();
        setName(name);
    }

    public Extensions(PrefStore other) {
        super(other);
    }

    /** Named by the first of the two names that is not empty. */
    public static Extensions of(String name, String fallback) {
        return new Extensions(StringUtils.isEmpty(name) ? fallback : name);
    }

    public static Extensions copyOf(Extensions other) {
        return other != null ? new Extensions(other) : null;
    }

    public static void write(DataOutputStream out, Extensions extensions) throws IOException {
        PrefStore.write(out, extensions);
    }

    public static Extensions read(DataInputStream in, Extensions into) throws IOException {
        PrefStore.read(in, into);
        return into;
    }

    public static void skip(DataInputStream in) throws IOException {
        PrefStore.skipValues(in);
    }

    /**
     * The group of attributes kept under the tag (e.g. "groundspeak" for a cache's data), made
     * when missing.
     */
    public Extensions getOrCreateTag(String tag) {
        Object value = getObject(tag);
        if (value instanceof Extensions) {
            return (Extensions) value;
        }
        Extensions group = new Extensions();
        putObject(tag, group);
        return group;
    }

    public String getName() {
        return getTagValue("name");
    }

    public String getNameOr(String dflt) {
        String name = getName();
        return name != null ? name : dflt;
    }

    public void setName(String name) {
        putString("name", name);
    }

    public String getDescription() {
        return getTagValue("desc");
    }

    public int getRevision() {
        return getVersion();
    }

    public boolean hasTag(String key) {
        return hasKey(key);
    }

    public boolean has(String key) {
        return hasKey(key);
    }

    /** The value as text, whatever its type, or null. */
    public String getTagValue(String key) {
        return describe(key);
    }

    public String getText(String key) {
        return getTagValue(key);
    }

    public String getValue(String key) {
        return getTagValue(key);
    }

    public String getStringTag(String key) {
        return getTagValue(key);
    }

    public String getTagString(String key) {
        return getTagValue(key);
    }

    public void setTag(String key, String value) {
        putString(key, value);
    }

    public void setTag(String key, boolean value) {
        putBoolean(key, value);
    }

    public void putFlag(String key, boolean value) {
        putBoolean(key, value);
    }

    public void removeTag(String key) {
        remove(key);
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public void putText(String key, String value) {
        putString(key, value);
    }

    public void setValue(String key, String value) {
        putString(key, value);
    }

    public void putValue(String key, String value) {
        putString(key, value);
    }

    public void putValue(String key, double value) {
        putDouble(key, value);
    }

    public void putValue(String key, int value) {
        putInt(key, value);
    }

    public void putValue(String key, long value) {
        putLong(key, value);
    }

    /** Adds a value to the list held under key (key, key_1, key_2, ...). */
    public void addValue(String key, String value) {
        putUnique(key, value);
    }

    public void addString(String key, String value) {
        putUnique(key, value);
    }
}
