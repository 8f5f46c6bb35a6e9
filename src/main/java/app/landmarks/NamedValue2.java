/*
 * Pairs a name with a FileEntry. Its string form is the entry's own text, so the name never
 * appears there.
 */
package app.landmarks;

public class NamedValue2 {
    private final String name;
    private final FileEntry value;

    public NamedValue2(String name, FileEntry value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return value.toString();
    }

    public String getName() {
        return name;
    }

    public FileEntry getValue() {
        return value;
    }

}
