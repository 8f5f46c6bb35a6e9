package app.landmarks;

/**
 * Subclasses map options to names and values that line up by index.
 */
public abstract class TagMapper {

    /** Returns a pair of parallel {@code String[]} arrays for the given options. */
    public abstract StringArrayPair extractStrings(ExtendedOptions options);
}
