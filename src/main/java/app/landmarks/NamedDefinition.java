/*
 * Definition with a name and a description. It matches a lookup key if the key equals either the
 * name or the normalized description, ignoring case.
 */
package app.landmarks;

public abstract class NamedDefinition implements CsDefinition {

    protected final String name;
    protected final String description;

    public NamedDefinition(String name, String description) {
        this.name = name;
        this.description = description;
    }

    @Override
    public String toString() {
        return getDescription();
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public boolean matches(String key) {
        // The description is passed through CrsRegistry.normalizeKey so it compares with keys
        // normalized the same way. The name is compared as stored.
        return StringUtils.equalsIgnoreCaseNullSafe(key, name)
                || StringUtils.equalsIgnoreCaseNullSafe(key, CrsRegistry.normalizeKey(description));
    }
}
