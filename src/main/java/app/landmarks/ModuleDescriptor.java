/*
 * Describes a module to ModuleManager: its identity and display text, plus a factory method that
 * creates its instance.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

public interface ModuleDescriptor {
    ModuleInstance createModule(boolean z);

    int getId();

    ModuleInfo getInfo();

    Drawable getIcon();

    String getName();

    String getSubtitle();

    String getSummary();

    String getTitle();

    boolean isHidden();

    boolean isOptional();
}
