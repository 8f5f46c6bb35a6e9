/*
 * ModuleInfo built from an id, an order and an optional icon, none of which change after
 * construction; getText returns the id it was given.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

public class SimpleModuleInfo implements ModuleInfo {
    private final Drawable icon;
    private final int id;
    private final int order;

    public SimpleModuleInfo(int moduleId, int moduleOrder) {
        // The icon defaults to null.
        this(moduleId, moduleOrder, null);
    }

    public SimpleModuleInfo(int moduleId, int moduleOrder, Drawable moduleIcon) {
        this.id = moduleId;
        this.order = moduleOrder;
        this.icon = moduleIcon;
    }

    @Override // app.landmarks.ModuleInfo
    public int getText() {
        return this.id;
    }

    @Override // app.landmarks.ModuleInfo
    public Drawable getIcon() {
        return this.icon;
    }

    @Override // app.landmarks.ModuleInfo
    public int getOrder() {
        return this.order;
    }
}
