/*
 * Unchecked error that carries a short module label, either '#id' or the class's simple name,
 * which ModuleManager copies into an entry's error text.
 */
package app.landmarks;

public class MissingModuleException extends RuntimeException {
    private final String moduleName;

    public MissingModuleException(int moduleId) {
        super("missing module #" + moduleId);
        this.moduleName = "#" + moduleId;
    }

    public MissingModuleException(Class moduleClass) {
        super("missing module '" + moduleClass.getSimpleName() + "'");
        this.moduleName = moduleClass.getSimpleName();
    }

    public String getModuleName() {
        return this.moduleName;
    }
}
