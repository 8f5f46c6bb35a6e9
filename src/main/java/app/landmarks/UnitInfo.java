package app.landmarks;

/**
 * Information about a unit type.
 */
public interface UnitInfo {
    /** Get name for this unit type. */
    String getName();

    /** Get a nicely formatted label for a text displays. */
    CharSequence getLabel();
}
