/*
 * Progress action that loads one entry through ModuleManager.loadModule, passing the running
 * progress dialog as the value store and true as the restart flag.
 */
package app.landmarks;

class ModuleLoadCallback implements ProgressAction {
    final ModuleManager manager;
    private final ModuleEntry entry;

    ModuleLoadCallback(ModuleManager manager, ModuleEntry moduleEntry) {
        this.manager = manager;
        this.entry = moduleEntry;
    }

    @Override // app.landmarks.ProgressAction
    public void execute(ProgressDialog host) {
        this.manager.loadModule(this.entry, host, true);
    }
}
