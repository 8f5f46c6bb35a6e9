/*
 * Pairs one descriptor with its lazily created instance and a load error message, and reads the
 * name and info from the descriptor.
 */
package app.landmarks;

public class ModuleEntry {
    private final ModuleDescriptor descriptor;
    private String error;
    private ModuleInstance instance;

    public ModuleEntry(ModuleDescriptor moduleDescriptor) {
        this.instance = null;
        this.error = null;
        this.descriptor = moduleDescriptor;
    }

    public ModuleInfo getInfo() {
        return this.descriptor.getInfo();
    }

    public String getName() {
        return this.descriptor.getName();
    }

    public ModuleDescriptor getDescriptor() {
        return this.descriptor;
    }

    public boolean isLoaded() {
        // Loaded means an instance is present; ModuleManager clears the instance when it unloads
        // the module.
        return this.instance != null;
    }

    public ModuleInstance getInstance() {
        return this.instance;
    }

    public void setInstance(ModuleInstance moduleInstance) {
        this.instance = moduleInstance;
    }

    public String getError() {
        return this.error;
    }

    public void setError(String errorText) {
        this.error = errorText;
    }
}
