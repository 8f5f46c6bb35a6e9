package app.landmarks;

/**
 * Parser options with an optional list of field types and a location format.
 */
public class ExtendedOptions extends ParserOptions {
    /**
     * Both start as null and are public, so any caller can set or replace them.
     */
    public FieldType[] fields = null;
    public LocationFormat styles = null;
}
