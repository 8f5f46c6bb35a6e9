/*
 * Display metadata for a module: an icon, a sort order and an int text value.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

public interface ModuleInfo {
    Drawable getIcon();

    int getOrder();

    int getText();
}
