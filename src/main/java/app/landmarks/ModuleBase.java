/*
 * Abstract base whose isEnabled reports false unless a subclass overrides it.
 */
package app.landmarks;

public abstract class ModuleBase {
    public boolean isEnabled() {
        return false;
    }
}
