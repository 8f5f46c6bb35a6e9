package app.landmarks;

/**
 * Registry of angle units.
 */
public class UnitRegistry {
    /**
     * Not final; reassigning it changes the fallback passed by later find calls.
     */
    public static String defaultName = "Degrees (360°)";

    public static final UnitRegistry2 registry = new UnitRegistry2();

    /**
     * Find an angle unit by name.
     * @param name unit name or null
     * @param allowDefault true if the default name should be passed
     * to the lookup
     */
    public static AngleFormat find(String name, boolean allowDefault) {
        // With allowDefault false, null is passed in place of defaultName.
        return (AngleFormat) registry.lookup(name, (allowDefault)? defaultName : null);
    }
}
