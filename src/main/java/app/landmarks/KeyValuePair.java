package app.landmarks;

/**
 * A name with its value, such as a request header.
 */
public class KeyValuePair {
    private final Object key;
    private final Object value;

    public KeyValuePair(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    public Object getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
