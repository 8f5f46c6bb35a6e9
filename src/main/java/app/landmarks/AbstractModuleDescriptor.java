/*
 * Holds a module's fixed id and name plus an optional title, subtitle, icon and info that callers
 * set through chained setters after construction. The four constructors all funnel into the (host,
 * id, name) one, and subclasses supply only createModule. An id of zero, which the name-only
 * constructors use, makes the module non-optional.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

public abstract class AbstractModuleDescriptor implements ModuleDescriptor {
    private final int id;
    private Drawable icon;
    private ModuleInfo info;
    private final String name;
    private String subtitle;
    private String title;

    /**
     * The host argument is accepted but not stored; title, subtitle, icon and info start null
     * until a setter fills them.
     */
    public AbstractModuleDescriptor(CoreBuilder host, int moduleId, String moduleName) {
        this.title = null;
        this.subtitle = null;
        this.icon = null;
        this.info = null;
        this.id = moduleId;
        this.name = moduleName;
    }

    /**
     * Resolves the name from a string resource and uses id zero, so this descriptor reports
     * isOptional as false.
     */
    public AbstractModuleDescriptor(CoreBuilder host, int moduleNameId) {
        this(host, 0, ResourceStrings.getString(moduleNameId));
    }

    public AbstractModuleDescriptor(CoreBuilder host, String moduleName) {
        this(host, 0, moduleName);
    }

    public AbstractModuleDescriptor(CoreBuilder host, int moduleId, int moduleNameId) {
        this(host, moduleId, ResourceStrings.getString(moduleNameId));
    }

    public AbstractModuleDescriptor setInfo(ModuleInfo moduleInfo) {
        this.info = moduleInfo;
        return this;
    }

    public AbstractModuleDescriptor setTitle(String title) {
        this.title = title;
        return this;
    }

    public AbstractModuleDescriptor setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public AbstractModuleDescriptor setIcon(Drawable drawable) {
        this.icon = drawable;
        return this;
    }

    @Override // app.landmarks.ModuleDescriptor
    public int getId() {
        return this.id;
    }

    @Override // app.landmarks.ModuleDescriptor
    public ModuleInfo getInfo() {
        return this.info;
    }

    @Override // app.landmarks.ModuleDescriptor
    public String getName() {
        return this.name;
    }

    @Override // app.landmarks.ModuleDescriptor
    public String getSummary() {
        return null;
    }

    @Override // app.landmarks.ModuleDescriptor
    public String getTitle() {
        // Falls back to a localized no-information string when no title was set, so this getter
        // never returns null.
        return this.title != null ? this.title : ResourceStrings.getString(StringResources.core_details_no_information);
    }

    @Override // app.landmarks.ModuleDescriptor
    public String getSubtitle() {
        return this.subtitle;
    }

    @Override // app.landmarks.ModuleDescriptor
    public Drawable getIcon() {
        return this.icon;
    }

    @Override // app.landmarks.ModuleDescriptor
    public boolean isOptional() {
        // Only positive ids count as optional, and ModuleManager refuses to unload a module whose
        // descriptor returns false here; for example, id 0 from the name-only constructors returns
        // false.
        return this.id > 0;
    }

    @Override // app.landmarks.ModuleDescriptor
    public boolean isHidden() {
        return false;
    }
}
