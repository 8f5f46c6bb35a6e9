/*
 * Lookup-matchable definition of a coordinate system or one of its parts.
 */
package app.landmarks;

public interface CsDefinition {

    public boolean matches(String key);
}
