/*
 * Holds the event that ModuleManager fires after a module is loaded or unloaded.
 */
package app.landmarks;

public class ModulesStateEvents extends EventDispatcher {
    public final EventSource2 modulesStatesChanged = new EventSource2("onModulesStatesChanged");

    public ModulesStateEvents() {
    }
}
