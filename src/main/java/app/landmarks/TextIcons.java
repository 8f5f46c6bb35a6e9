package app.landmarks;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * File icons labelled with their type, e.g. "GPX" over the plain file icon.
 */
public class TextIcons {

    public static Drawable textIcon(String label) {
        return textIcon(DrawableRes.atk_toolkit_explorer_cell_file_36, label);
    }

    public static Drawable textIcon(int resId, String label) {
        return new LayerDrawable(new Drawable[] { ResourceHelper.getDrawable(resId),
                new TextIcon(ResourceHelper.getColor(ColorIds.atk_framework_text_primary), label) });
    }
}
