/*
 * Marker sub-interface of ModuleInstance that adds no methods.
 */
package app.landmarks;

public interface BasicModule extends ModuleInstance {
}
