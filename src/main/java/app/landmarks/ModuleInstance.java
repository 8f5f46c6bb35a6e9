/*
 * A module's runtime object, set up through initialize with a value store and a flag.
 */
package app.landmarks;

public interface ModuleInstance {
    void initialize(ValueStore bundle2, boolean z);
}
