/*
 * A module that can be torn down at runtime; ModuleManager calls uninitialize and then clears the
 * entry's instance.
 */
package app.landmarks;

public interface UnloadableModule extends ModuleInstance {
    void uninitialize(ValueStore bundle2);
}
