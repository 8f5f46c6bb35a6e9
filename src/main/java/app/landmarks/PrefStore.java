package app.landmarks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

/**
 * Versioned key/value preferences store.
 *
 * Values may be: String, Boolean, Long, Double, byte[], or other Objects.
 * Floats are stored as doubles, ints as longs,
 * and lists as indexed strings key, key_1, key_2, … etc.
 *
 * <B>Thread Safety</B> Most of the public methods are internally synchronised.
 * This makes it thread-safe but not atomic, no locks are exposed.
 */
public class PrefStore
{
    /**
     * Hashtable accepts neither null keys nor null values, so putObject, putBytes or putAll with a
     * null throws NullPointerException.
     */
    private final Hashtable entries = new Hashtable(4, 0.75f);
    /**
     * Raised by every mutating method, even when nothing changes, such as removing an absent key;
     * read() does not raise it.
     */
    protected int version = 0;
    
    /** Create empty store. */
    public PrefStore() {
    }
    
    /** Create store by copying content of another store. */
    public PrefStore(PrefStore other) {
        // A null source gives an empty store at version 0.
        if (other != null) {
            // Values are shared by reference, so a byte[] stored here is the same array as in the
            // source.
            entries.putAll(other.entries);
            version = other.version;
        }
    }
    
    /** Return a copy of this store */
    public PrefStore copy() {
        return new PrefStore(this);
    }
    
    @Override public String toString() {
        return entries.toString();
    }
    
    /** Get current version number, which is increased on each modify. */
    public synchronized int getVersion() {
        return version;
    }
    
    /** Clear store contents. */
    public synchronized void clear() {
        // The version rises even when the store was already empty.
        version++;
        entries.clear();
    }
    
    /** Return true if store is empty. */
    public synchronized boolean isEmpty() {
        return entries.size() == 0;
    }
    
    /** Return key set for this store. */
    public synchronized Set keys() {
        // This is the table's live key view, so later changes to the store show through it.
        return entries.keySet();
    }
    
    /** Test if given key exists in this store. */
    public synchronized boolean hasKey(String key) {
        return entries.containsKey(key);
    }

    public synchronized Object getObject(String key) {
        return entries.get(key);
    }

    /** Remove an item from this store. */
    public synchronized void remove(String key) {
        version++;
        entries.remove(key);
    }
    
    /** Add all entries from another store. */
    public synchronized void putAll(PrefStore other) {
        // The other store must be non-null; its values are shared by reference.
        version++;
        entries.putAll(other.entries);
    }
    
    /** Get human readable description of value stored under key. */
    public String describe(String key) {
        // A 3-byte array, for example, is described as "blob[3B]"; types outside the five known
        // ones show only their simple class name.
        Object value = entries.get(key);
        return (value == null)? null : (value instanceof String)? (String)value
            : (value instanceof Boolean)? ((Boolean)value).toString()
            : (value instanceof Long)? ((Long)value).toString()
            : (value instanceof Double)? ((Double)value).toString()
            : (value instanceof byte[])? ("blob["+((byte[])value).length+"B]")
            : ("object["+value.getClass().getSimpleName()+"]");
    }
    
    
    public synchronized Object getRaw(String key) {
        return entries.get(key);
    }
    
    /**
     * Any type may be stored, but write() saves only String, Boolean, Long, Double and byte[], so
     * other types do not survive save and load.
     */
    public synchronized void putObject(String key, Object value) {
        version++;
        entries.put(key, value);
    }
    
    /**
     * Throws ClassCastException if the key holds a non-String value.
     */
    public synchronized String getString(String key) {
        return (String)entries.get(key);
    }
    
    /**
     * The default is used only when the key is absent, not when the stored value is of another
     * type.
     */
    public synchronized String getStringOr(String key, String dflt) {
        return (hasKey(key))? getString(key): dflt;
    }
    
    public synchronized void putString(String key, String value) {
        version++;
        // A value that StringUtils.isEmpty accepts removes the key, so this method never stores
        // one.
        if (StringUtils.isEmpty(value)) entries.remove(key);
        else entries.put(key, value);
    }

    public synchronized double getDouble(String key, double dflt) {
        // The stored value must be a Double; a Long under the same key throws ClassCastException
        // rather than widening.
        return (hasKey(key))? ((Double)entries.get(key)): dflt;
    }
    
    public synchronized void putDouble(String key, double value) {
        version++;
        entries.put(key, Double.valueOf(value));
    }

    public float getFloat(String key, float dflt) {
        return (float) getDouble(key, dflt);
    }
    
    /**
     * Widened to double, so 0.1f is stored as 0.10000000149011612 and getFloat narrows it back.
     */
    public void putFloat(String key, float value) {
        putDouble(key, value);
    }
    
    public synchronized long getLong(String key, long dflt) {
        // The stored value must be a Long; ints go in through putInt, so they read back here.
        return (hasKey(key))? ((Long)entries.get(key)): dflt;
    }
    
    public synchronized void putLong(String key, long value) {
        version++;
        entries.put(key, Long.valueOf(value));
    }
    
    public int getInt(String key, int dflt) {
        // The cast keeps the low 32 bits, so a stored 4294967301 reads back as 5.
        return (int) getLong(key, dflt);
    }
    
    public void putInt(String key, int value) {
        putLong(key, value);
    }
    
    public synchronized boolean getBoolean(String key, boolean dflt) {
        return (hasKey(key))? ((Boolean)entries.get(key)): dflt;
    }
    
    public synchronized void putBoolean(String key, boolean value) {
        version++;
        entries.put(key, Boolean.valueOf(value));
    }
    
    public synchronized byte[] getBytes(String key) {
        // Returns the stored array itself; changing its contents alters the store without raising
        // the version.
        return (byte[])entries.get(key);
    }
    
    public synchronized void putBytes(String key, byte[] value) {
        version++;
        entries.put(key, value);
    }
    
    /** Save a string value under a key, using "key_#" keys if necessary to avoid conflict. */
    public synchronized void putUnique(String key, String value) {
        // putString raises the version again, so each call adds two.
        version++;
        if (!hasKey(key)) {
            putString(key, value);
        }
        else {
            int i = 1;
            while (hasKey(key+"_"+i)) i++;
            putString(key+"_"+i, value);
        }
    }
    
    /** Remove all uniquified entries with the given base key. */
    public synchronized void removeAll(String key) {
        this.version++;
        remove(key);
        // Stops at the first missing suffix, so entries beyond a gap are left in place.
        int i = 1;
        while (hasKey(key+"_"+i)) {
            remove(key+"_"+i);
            i++;
        }
    }

    /** Get a list of unique string values saved under a specific key. */
    public synchronized ArrayList getList(String key) {
        return getListOr(key, null);
    }
    
    /** Get a list of unique string values saved under a specific key, or provide backup values. */
    public synchronized ArrayList getListOr(String key, String def) {
        // Order is key, key_1, key_2 and so on, stopping at the first missing suffix; a non-String
        // value throws ClassCastException.
        ArrayList buf = new ArrayList();
        String val = getString(key);
        if (val != null) {
            buf.add(val);
            int i = 1;
            while ((val = getString(key+"_"+i)) != null) {
                buf.add(val);
                i++;
            }
        }
        else if (def != null) buf.add(def);
        return buf;
    }
    
    /** Read a section of string key/value pairs into the given store. */
    public static PrefStore readInto(DataInputStream in, PrefStore store) throws IOException {
        // Plain string pairs without type tags, unlike read(); a count of zero or less reads
        // nothing.
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            // Java evaluates arguments left to right, so the key is read before its value;
            // putString drops empty values and raises the version per pair.
            store.putString(IoUtil.readString(in), IoUtil.readString(in));
        }
        return store;
    }
    
    /** Skip a section of the input, containing string key/value pairs */
    public static void skipEntries(DataInputStream in) throws IOException {
        int n = in.readInt();
        // Each entry is a key string and a value string, hence twice the count.
        for (int i = 0; i < n*2; i++) {
            IoUtil.skipString(in);
        }
    }
    
    /** Write a PrefStore to a file. */
    public static void save(File file, PrefStore store) throws IOException {
        DataOutputStream out = FileUtil2.openDataOutput(file);
        try {
            write(out, store);
        }
        finally {
            out.close();
        }
    }
    
    /** Write all saved preferences to an output stream. */
    public static void write(DataOutputStream out, PrefStore store) throws IOException {
        // read() loops zero times on a count of -1, so a null store loads as no entries.
        if (store == null) out.writeInt(-1);
        else synchronized (store) {
            Set keys = store.keys();
            // Only the values of the types below are written (not a nested store, such as a
            // geocache's tag), so only they are counted.
            int count = 0;
            for (Iterator i = keys.iterator(); i.hasNext(); ) {
                Object value = store.getObject((String)i.next());
                if (value instanceof String || value instanceof Boolean || value instanceof Long || value instanceof Double || value instanceof byte[]) count++;
            }
            out.writeInt(count);
            for (Iterator i = keys.iterator(); i.hasNext(); ) {
                String key = (String)i.next();
                Object value = store.getObject(key);
                // A key with no value gives null here and is skipped.
                if (value == null) continue;
                // A string value has no tag: read() takes the int leading it as the string length,
                // so tags must stay negative.
                if (value instanceof String) {
                    IoUtil.writeString(out, key);
                    IoUtil.writeString(out, (String)value);
                }
                else if (value instanceof Boolean) {
                    IoUtil.writeString(out, key);
                    // Tags -1 to -4 mark Boolean, Long, Double and byte[]; read() and skipValues()
                    // must use the same numbers.
                    out.writeInt(-1);
                    out.writeBoolean(((Boolean)value).booleanValue());
                }
                else if (value instanceof Long) {
                    IoUtil.writeString(out, key);
                    out.writeInt(-2);
                    out.writeLong(((Long)value).longValue());
                }
                else if (value instanceof Double) {
                    IoUtil.writeString(out, key);
                    out.writeInt(-3);
                    out.writeDouble(((Double)value).doubleValue());
                }
                else if (value instanceof byte[]) {
                    IoUtil.writeString(out, key);
                    out.writeInt(-4);
                    IoUtil.writeByteArray(out, (byte[])value);
                }
            }
        }
    }
    
    /** Load preferences from a file. */
    public static PrefStore load(File file, PrefStore dest) throws IOException {
        // Entries are merged into dest; keys already there but absent from the file are kept.
        DataInputStream in = FileUtil2.openDataInput(file);
        try {
            read(in, dest);
        }
        finally {
            in.close();
        }
        return dest;
    }
    
    /** Read all preferences from an input stream into the given store. */
    public static PrefStore read(DataInputStream in, PrefStore store) throws IOException {
        // Values go straight into the table, so the version is not raised and empty strings are
        // kept, unlike putString.
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            String key = IoUtil.readString(in);
            // a non-negative type is the length of a string value
            int type = in.readInt();
            Object value = null;
            if (type >= 0) value = IoUtil.readStringOfLength(in, type);
            else switch (type) {
                case -1:
                    value = Boolean.valueOf(in.readBoolean());
                    break;
                case -2:
                    value = Long.valueOf(in.readLong());
                    break;
                case -3:
                    value = Double.valueOf(in.readDouble());
                    break;
                case -4:
                    value = IoUtil.readByteArray(in);
                    break;
            }
            if (value != null) store.entries.put(key, value);
        }
        return store;
    }
    
    /** Skip a section from the data input, containing key/values */
    public static void skipValues(DataInputStream in) throws IOException {
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            IoUtil.skipString(in);
            int type = in.readInt();
            // Each case must consume exactly what read() consumes for the same tag.
            if (type >= 0) IoUtil.skipBytes(in, type);
            else switch (type) {
                case -1:
                    in.readBoolean();
                    break;
                case -2:
                    in.readLong();
                    break;
                case -3:
                    in.readDouble();
                    break;
                case -4:
                    IoUtil.skipByteArray(in);
                    break;
            }
        }
    }
}
