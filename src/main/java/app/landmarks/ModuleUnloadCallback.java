/*
 * Progress action that unloads one entry through ModuleManager.unloadModule using the running
 * progress dialog.
 */
package app.landmarks;

class ModuleUnloadCallback implements ProgressAction {
    final ModuleManager manager;
    private final ModuleEntry entry;

    ModuleUnloadCallback(ModuleManager manager, ModuleEntry moduleEntry) {
        this.manager = manager;
        this.entry = moduleEntry;
    }

    @Override // app.landmarks.ProgressAction
    public void execute(ProgressDialog host) {
        this.manager.unloadModule(this.entry, host);
    }
}
